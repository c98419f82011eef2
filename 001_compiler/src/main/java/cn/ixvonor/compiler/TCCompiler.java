/*
 * Wraps a native compiler object behind a Java handle: the constructor creates it from a
 * TCContext's native handle, the two setters pass a task listener and a diagnostic handler to it,
 * and the two compile methods hand over either absolute file paths or source objects and return
 * the native boolean result. Every public method checks that the handle is nonzero first, so after
 * a zero handle from creation, or after finalize has released it, they do nothing or return false.
 */
package cn.ixvonor.compiler;

import cn.ixvonor.compiler.component.TCDiagnosticHandler;
import cn.ixvonor.compiler.component.TCTaskListener;
import cn.ixvonor.compiler.foundation.TCSource;

import java.io.File;
import java.util.List;

/**
 * 编译器
 */
public class TCCompiler
{
    /**
     * Holding the context keeps it reachable for as long as this compiler is, so its finalizer
     * cannot release the native context this compiler was built on while the compiler is still
     * reachable.
     */
    private final TCContext context;

    @SuppressWarnings("unused")
    protected long mNativeHandle;

    public TCCompiler(TCContext context)
    {
        this.context = context;

        mNativeHandle = nativeMakeCompiler(context.mNativeHandle);
    }

    /**
     * 设置编译状态监听器
     */
    public void setTaskListener(TCTaskListener listener)
    {
        if (mNativeHandle == 0)
            return;

        nativeSetTaskListener(mNativeHandle, listener);
    }

    /**
     * 设置错误处理器
     */
    public void setDiagnosticHandler(TCDiagnosticHandler handler)
    {
        if (mNativeHandle == 0)
            return;

        nativeSetDiagnosticHandler(mNativeHandle, handler);
    }

    /**
     * 编译文件列表，耗时任务
     */
    public boolean compileFiles(List<File> files)
    {
        if (mNativeHandle == 0)
            return false;

        // Each File becomes its absolute path in list order; an empty list sends a zero-length
        // array to native code.
        String[] paths = new String[files.size()];
        for (int i = 0; i < files.size(); i++)
        {
            paths[i] = files.get(i).getAbsolutePath();
        }
        return nativeCompileFiles(mNativeHandle, paths);
    }

    /**
     * 编译源列表，耗时任务
     */
    public boolean compileSources(List<? extends TCSource> sources)
    {
        if (mNativeHandle == 0)
            return false;

        // toArray with a zero-length TCSource array returns a TCSource[] sized to the list,
        // whatever TCSource subtype the list holds.
        return nativeCompileSources(mNativeHandle, sources.toArray(new TCSource[0]));
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        if (mNativeHandle == 0)
            return;

        // Releasing the native object and then zeroing the handle makes a repeated finalize call,
        // or any later method call, take the handle-0 early return.
        nativeFinalize(mNativeHandle);
        mNativeHandle = 0;
    }

    private static native long nativeMakeCompiler(long contextHandle);
    private static native void nativeFinalize(long handle);
    private static native boolean nativeCompileFiles(long handle, String[] paths);
    private static native boolean nativeCompileSources(long handle, TCSource[] sources);
    private static native void nativeSetTaskListener(long handle, TCTaskListener listener);
    private static native void nativeSetDiagnosticHandler(long handle, TCDiagnosticHandler handler);
}
