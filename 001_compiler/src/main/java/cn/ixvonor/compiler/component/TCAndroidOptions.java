package cn.ixvonor.compiler.component;

import cn.ixvonor.compiler.platform.android.AndroidAppConfig;

import com.google.gson.annotations.SerializedName;

/**
 * Android选项。
 */
public class TCAndroidOptions
{
    /**
     * 应用配置
     */
    @SerializedName("appConfig")
    public AndroidAppConfig appConfig;

    /**
     * 使用Gradle
     */
    @SerializedName("gradle")
    public boolean gradle = false;

    /**
     * 基础库路径
     */
    @SerializedName("foundationLibPath")
    public String foundationLibPath;
}
