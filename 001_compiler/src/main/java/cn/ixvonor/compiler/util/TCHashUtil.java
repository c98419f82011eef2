/*
 * Produces 64-bit hash values for a file or a string by calling native methods. For a file, only
 * its path string is passed to native code.
 */
package cn.ixvonor.compiler.util;

import dalvik.annotation.optimization.FastNative;

import java.io.File;

/**
 * Hash工具
 */
public class TCHashUtil {

    @FastNative
    private static native long nativeHashFile(String path);

    @FastNative
    private static native long nativeHashString(String value);

    public static long hashFile(File file) {
        return nativeHashFile(file.getPath());
    }

    public static long hashString(String value) {
        return nativeHashString(value);
    }
}
