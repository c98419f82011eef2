/*
 * Groups an Android build's app settings, project layout and library list into one JSON-mapped
 * object.
 */
package cn.ixvonor.compiler.platform.android;

import com.google.gson.annotations.SerializedName;

/**
 * Android平台输出信息
 */
public class AndroidOutput {

    @SerializedName("appConfig")
    public AndroidAppConfig appConfig;

    @SerializedName("productInfo")
    public AndroidProductInfo productInfo;

    @SerializedName("libs")
    public AndroidLib[] libs;
}
