/*
 * Owns the native compile context that TCCompiler and TCIDEService are built on. The static
 * initializer loads the shared library before any native method of this class runs. The
 * constructor serializes the options to JSON for native code, then registers one resolver from
 * each factory in TCPluginRegistry, each wrapped so that native code receives resolved libraries
 * as a JSON string.
 */
package cn.ixvonor.compiler;

import cn.ixvonor.compiler.component.TCAndroidLibResolver;
import cn.ixvonor.compiler.component.TCOptions;
import cn.ixvonor.compiler.platform.android.AndroidLib;
import cn.ixvonor.compiler.util.TCJsonUtil;

import com.google.gson.Gson;

import java.util.Set;

/**
 * 编译上下文
 */
public class TCContext
{
    protected long mNativeHandle;

    static
    {
        System.loadLibrary("tiec_shared");
    }

    /**
     * 构造一个新的编译上下文
     */
    public TCContext(TCOptions options)
    {
        Gson gson = TCJsonUtil.makeGson();
        final String optionsJson = gson.toJson(options);
        // Resolver registration below goes through addAndroidLibResolver, so it is skipped when
        // this handle is 0; factories added to the registry after this point never reach this
        // context.
        mNativeHandle = nativeMakeContext(optionsJson);

        // 添加插件中配置的库解析器
        TCPluginRegistry.createAndroidLibResolvers(this::addAndroidLibResolver);
    }

    public void addAndroidLibResolver(TCAndroidLibResolver libResolver)
    {
        if (mNativeHandle == 0)
            return;

        JniAndroidLibResolver jniLibResolver = new JniAndroidLibResolver(libResolver);
        nativeAddAndroidLibResolver(mNativeHandle, jniLibResolver);
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        if (mNativeHandle == 0)
            return;

        nativeFinalize(mNativeHandle);
        mNativeHandle = 0;
    }

    private static native long nativeMakeContext(String optionsJson);
    private static native void nativeFinalize(long handle);
    private static native void nativeAddAndroidLibResolver(long handle, JniAndroidLibResolver libResolver);

    protected static class JniAndroidLibResolver
    {
        /**
         * Results from the delegate are turned into JSON text, so native code gets one String per
         * lookup rather than Java objects.
         */
        final TCAndroidLibResolver delegate;
        public JniAndroidLibResolver(TCAndroidLibResolver delegate)
        {
            this.delegate = delegate;
        }

        @SuppressWarnings("unused")
        public String resolveNative(String path)
        {
            Set<AndroidLib> libs = delegate.resolve(path);
            // Gson writes a null set as the text null and an empty set as [], so both cases arrive
            // as valid JSON.
            return TCJsonUtil.makeGson().toJson(libs);
        }
    }
}
