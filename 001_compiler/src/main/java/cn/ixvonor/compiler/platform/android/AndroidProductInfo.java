/*
 * Holds an Android project's package name and R namespace, plus strings for its source, resource,
 * extra resource, assets, libs and jniLibs directories and its manifest. Gson reads each field
 * from the JSON key of the same name.
 */
package cn.ixvonor.compiler.platform.android;

import com.google.gson.annotations.SerializedName;

/**
 * Android项目构建配置
 */
public class AndroidProductInfo {

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("rNamespace")
    public String rNamespace;

    @SerializedName("srcDir")
    public String srcDir;

    @SerializedName("resDir")
    public String resDir;

    @SerializedName("extraResDirs")
    public String[] extraResDirs;

    @SerializedName("assetsDir")
    public String assetsDir;

    @SerializedName("libsDir")
    public String libsDir;

    @SerializedName("jniLibsDir")
    public String jniLibsDir;

    @SerializedName("manifest")
    public String manifest;
}
