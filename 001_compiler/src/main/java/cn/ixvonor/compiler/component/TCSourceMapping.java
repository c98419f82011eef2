/*
 * Wraps a native mapping loaded from a file path and keeps it as a long handle. Lookups pass that
 * handle to static native methods and decode JSON results with Gson. finalize frees the handle
 * once.
 */
package cn.ixvonor.compiler.component;

import cn.ixvonor.compiler.util.TCJsonUtil;

/**
 * 编译映射。
 */
public class TCSourceMapping
{
    /**
     * Zero means no native mapping is held; both lookups and finalize check for it before any
     * native call.
     */
    private long mNativeHandle;

    public TCSourceMapping(String mappingPath)
    {
        mNativeHandle = nativeLoadMapping(mappingPath);
    }

    /**
     * 根据符号名获取源代码中的原名称。
     *
     * @param name 需要查询的符号名称。
     * @return 返回名称对应的源代码中的原名称。
     */
    public String getOriginalName(String name)
    {
        // Without a mapping the query is returned unchanged, so getOriginalName("a") yields "a".
        if (mNativeHandle == 0) {
            return name;
        }

        return nativeGetName(mNativeHandle, name);
    }

    /**
     * 根据输出文件名和行号获取源代码行信息。
     *
     * @param filename 文件名
     * @param line     行号
     * @return 返回原始行信息
     */
    public TCSourceLine getSourceLine(String filename, int line)
    {
        if (mNativeHandle == 0) {
            // With no mapping this returns null rather than a TCSourceLine, so callers must handle
            // null.
            return null;
        }

        String json = nativeGetSourceLine(mNativeHandle, filename, line);
        // The native side answers in JSON, which is decoded into the path and line fields.
        return TCJsonUtil.makeGson().fromJson(json, TCSourceLine.class);
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();

        if (mNativeHandle == 0) {
            return;
        }

        nativeFinalize(mNativeHandle);
        // Resetting the handle to zero makes a repeated finalize return early instead of freeing
        // it twice.
        mNativeHandle = 0;
    }

    private static native long nativeLoadMapping(String path);

    private static native void nativeFinalize(long handle);

    private static native String nativeGetName(long handle, String name);

    private static native String nativeGetSourceLine(long handle, String name, int line);
}
