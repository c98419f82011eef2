/*
 * Carries an Android app's name, icon, SDK levels and version as fields that Gson maps to JSON
 * keys of the same names.
 */
package cn.ixvonor.compiler.platform.android;

import com.google.gson.annotations.SerializedName;

/**
 * APP配置
 */
public class AndroidAppConfig {

    @SerializedName("appName")
    public String appName;

    @SerializedName("appIcon")
    public String appIcon;

    /**
     * These defaults of 21 and 28 stay when the JSON omits the key.
     */
    @SerializedName("minSdk")
    public int minSdk = 21;

    @SerializedName("targetSdk")
    public int targetSdk = 28;

    @SerializedName("versionCode")
    public int versionCode;

    @SerializedName("versionName")
    public String versionName;
}
