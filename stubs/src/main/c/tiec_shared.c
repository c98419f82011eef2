/*
 * Stand-in for the native library tiec_shared (a whole compiler that no registry serves).
 * Each function only forwards its call, with the same arguments, to the static Java method of
 * the same name in package tiec.shared and hands back what it returns; a Java exception stays
 * pending and reaches the caller. All logic is Java, in stubs/src/main/java/tiec/shared.
 */
#include <jni.h>

#define S "Ljava/lang/String;"
#define O "Ljava/lang/Object;"
#define UNPAREN(...) __VA_ARGS__

static jmethodID target(JNIEnv *env, const char *cls, const char *name, const char *sig, jclass *out)
{
    *out = (*env)->FindClass(env, cls);
    return *out ? (*env)->GetStaticMethodID(env, *out, name, sig) : NULL;
}

#define FWD(R, CALL, JNI, CLS, NAME, SIG, PARAMS, ARGS) \
    JNIEXPORT R JNICALL Java_cn_ixvonor_compiler_##JNI##_##NAME(JNIEnv *env, jclass self, UNPAREN PARAMS) \
    { \
        jclass k; \
        jmethodID m = target(env, "tiec/shared/" CLS, #NAME, SIG, &k); \
        return m ? (*env)->CALL(env, k, m, UNPAREN ARGS) : (R) 0; \
    }

#define FWDV(JNI, CLS, NAME, SIG, PARAMS, ARGS) \
    JNIEXPORT void JNICALL Java_cn_ixvonor_compiler_##JNI##_##NAME(JNIEnv *env, jclass self, UNPAREN PARAMS) \
    { \
        jclass k; \
        jmethodID m = target(env, "tiec/shared/" CLS, #NAME, SIG, &k); \
        if (m) \
            (*env)->CallStaticVoidMethod(env, k, m, UNPAREN ARGS); \
    }

#define LONG(JNI, CLS, NAME, SIG, P, A) FWD(jlong, CallStaticLongMethod, JNI, CLS, NAME, SIG, P, A)
#define BOOL(JNI, CLS, NAME, SIG, P, A) FWD(jboolean, CallStaticBooleanMethod, JNI, CLS, NAME, SIG, P, A)
#define INT(JNI, CLS, NAME, SIG, P, A) FWD(jint, CallStaticIntMethod, JNI, CLS, NAME, SIG, P, A)
#define STR(JNI, CLS, NAME, SIG, P, A) FWD(jstring, CallStaticObjectMethod, JNI, CLS, NAME, SIG, P, A)

/* TCContext */
LONG(TCContext, "NativeContext", nativeMakeContext, "(" S ")J", (jstring a), (a))
FWDV(TCContext, "NativeContext", nativeFinalize, "(J)V", (jlong h), (h))
FWDV(TCContext, "NativeContext", nativeAddAndroidLibResolver, "(J" O ")V", (jlong h, jobject a), (h, a))

/* TCCompiler, 001's and 002's */
LONG(TCCompiler, "NativeCompiler", nativeMakeCompiler, "(J)J", (jlong c), (c))
FWDV(TCCompiler, "NativeCompiler", nativeFinalize, "(J)V", (jlong h), (h))
BOOL(TCCompiler, "NativeCompiler", nativeCompileFiles, "(J[" S ")Z", (jlong h, jobjectArray a), (h, a))
BOOL(TCCompiler, "NativeCompiler", nativeCompileSources, "(J[" O ")Z", (jlong h, jobjectArray a), (h, a))
FWDV(TCCompiler, "NativeCompiler", nativeSetTaskListener, "(J" O ")V", (jlong h, jobject a), (h, a))
FWDV(TCCompiler, "NativeCompiler", nativeSetDiagnosticHandler, "(J" O ")V", (jlong h, jobject a), (h, a))

/* TCIDEService, 001's and 002's */
#define IDE "NativeIDEService"
LONG(TCIDEService, IDE, nativeMakeIDEService, "(J)J", (jlong c), (c))
FWDV(TCIDEService, IDE, nativeFinalize, "(J)V", (jlong h), (h))
BOOL(TCIDEService, IDE, nativeCompileFiles, "(J[" S ")Z", (jlong h, jobjectArray a), (h, a))
BOOL(TCIDEService, IDE, nativeCompileSources, "(J[" O ")Z", (jlong h, jobjectArray a), (h, a))
FWDV(TCIDEService, IDE, nativeDidChangeSource, "(J" S S ")V", (jlong h, jstring a, jstring b), (h, a, b))
FWDV(TCIDEService, IDE, nativeDidChangeSourceIncremental, "(J" S S ")V", (jlong h, jstring a, jstring b), (h, a, b))
FWDV(TCIDEService, IDE, nativeDidCreateSource, "(J" S S ")V", (jlong h, jstring a, jstring b), (h, a, b))
FWDV(TCIDEService, IDE, nativeDidDeleteSource, "(J" S ")V", (jlong h, jstring a), (h, a))
FWDV(TCIDEService, IDE, nativeDidRenameSource, "(J" S S ")V", (jlong h, jstring a, jstring b), (h, a, b))
STR(TCIDEService, IDE, nativeComplete, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeCompleteTLY, "(J" S S ")" S, (jlong h, jstring a, jstring b), (h, a, b))
STR(TCIDEService, IDE, nativeHover, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeLintFile, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeLintAll, "(J)" S, (jlong h), (h))
STR(TCIDEService, IDE, nativeHighlight, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeFormat, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeSourceElements, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeWorkspaceElements, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeSignatureHelp, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeFindDefinition, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeFindReferences, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativePrepareRename, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeRename, "(J" S S ")" S, (jlong h, jstring a, jstring b), (h, a, b))
STR(TCIDEService, IDE, nativeSmartEnter, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeGenerateEvent, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeSupportUIBinding, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeGetUIBindings, "(J" S "I)" S, (jlong h, jstring a, jint f), (h, a, f))
STR(TCIDEService, IDE, nativeParseTLYEntity, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(TCIDEService, IDE, nativeEditUIBindings, "(J" S S "I)" S, (jlong h, jstring a, jstring b, jint f), (h, a, b, f))
STR(TCIDEService, IDE, nativeScanUIClasses, "(J)" S, (jlong h), (h))
FWDV(TCIDEService, IDE, nativeCancel, "(J)V", (jlong h), (h))
STR(TCIDEService, IDE, nativeNewLine, "(" S "J)" S, (jstring a, jlong c), (a, c))
STR(TCIDEService, IDE, nativeFormatText, "(" S ")" S, (jstring a), (a))
INT(TCIDEService, IDE, nativeIndentAdvance, "(" S "I)I", (jstring a, jint c), (a, c))

/* component.TCSourceMapping */
LONG(component_TCSourceMapping, "NativeSourceMapping", nativeLoadMapping, "(" S ")J", (jstring a), (a))
FWDV(component_TCSourceMapping, "NativeSourceMapping", nativeFinalize, "(J)V", (jlong h), (h))
STR(component_TCSourceMapping, "NativeSourceMapping", nativeGetName, "(J" S ")" S, (jlong h, jstring a), (h, a))
STR(component_TCSourceMapping, "NativeSourceMapping", nativeGetSourceLine, "(J" S "I)" S, (jlong h, jstring a, jint l), (h, a, l))

/* util.TCHashUtil */
LONG(util_TCHashUtil, "NativeHashUtil", nativeHashFile, "(" S ")J", (jstring a), (a))
LONG(util_TCHashUtil, "NativeHashUtil", nativeHashString, "(" S ")J", (jstring a), (a))
