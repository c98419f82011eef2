/*
 * Wraps a native compiler object identified by a long handle, created from the handle of a
 * TCContext. Every public method first checks that the handle is nonzero, then forwards to a
 * matching static native method and passes the handle explicitly. A listener or handler object is
 * handed to the native side as it is, and a list of files is reduced to absolute path strings
 * first. Finalization releases the native object and zeroes the handle, after which setters do
 * nothing and compile calls return false.
 */
package cn.ixvonor.compiler;

import cn.ixvonor.compiler.component.TCDiagnosticHandler;
import cn.ixvonor.compiler.component.TCTaskListener;
import cn.ixvonor.compiler.foundation.TCSource;

import java.io.File;
import java.util.List;

/**
 * 编译器
 * @see TCContext
 */
public class TCCompiler {

    /**
     * Opaque native pointer; zero means there is no native compiler, and every method checks it
     * before crossing into native code.
     */
    protected long mNativeHandle;

    public TCCompiler(TCContext context) {
        // Reads the context's handle field directly, so the context must already hold a live
        // native object when this constructor runs.
        mNativeHandle = nativeMakeCompiler(context.mNativeHandle);
    }

    /**
     * 设置任务事件监听
     * @param listener 任务事件监听器
     */
    public void setTaskListener(TCTaskListener listener) {
        if (this.mNativeHandle == 0) return;
        // The listener reference itself crosses into native code rather than a copy of its data.
        nativeSetTaskListener(this.mNativeHandle, listener);
    }

    /**
     * 设置诊断信息处理器
     * @param handler 诊断信息处理器
     */
    public void setDiagnosticHandler(TCDiagnosticHandler handler) {
        if (this.mNativeHandle == 0) return;
        nativeSetDiagnosticHandler(this.mNativeHandle, handler);
    }

    /**
     * 编译文件
     * @param files 文件列表
     * @return 是否编译成功
     */
    public boolean compileFiles(List<File> files) {
        // With no native compiler the call reports failure instead of throwing.
        if (this.mNativeHandle == 0) return false;
        final String[] paths = new String[files.size()];
        for (int i = 0; i < files.size(); ++i) {
            // getAbsolutePath resolves relative files against the JVM working directory, so the
            // native side receives full paths; an empty list yields an empty array.
            paths[i] = files.get(i).getAbsolutePath();
        }
        return nativeCompileFiles(this.mNativeHandle, paths);
    }

    /**
     * 编译源码
     * @param sources 源码列表
     * @return 是否编译成功
     */
    public boolean compileSources(List<? extends TCSource> sources) {
        if (this.mNativeHandle == 0) return false;
        // toArray with a zero-length TCSource array lets the list allocate a correctly sized
        // TCSource[] even when its elements are a subtype.
        return nativeCompileSources(this.mNativeHandle, sources.toArray(new TCSource[0]));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The zero check plus the reset below keep the native object from being released twice.
        if (this.mNativeHandle == 0) return;
        nativeFinalize(this.mNativeHandle);
        this.mNativeHandle = 0;
    }

    static private native long  nativeMakeCompiler(long context);
    static private native void  nativeFinalize(long handle);
    static private native boolean    nativeCompileFiles(long handle, String[] paths);
    static private native boolean nativeCompileSources(long handle, TCSource[] sources);
    static private native void    nativeSetTaskListener(long handle, TCTaskListener listener);
    static private native void    nativeSetDiagnosticHandler(long handle, TCDiagnosticHandler handler);
}
