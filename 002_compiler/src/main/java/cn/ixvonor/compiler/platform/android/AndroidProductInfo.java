package cn.ixvonor.compiler.platform.android;

import com.google.gson.annotations.SerializedName;

/**
 * Android 项目描述文件<br>
 * <p>
 * 该描述文件为 Json 格式，目录结构如下：<br>
 * <p>
 * ./src/main/java<br>
 * ./src/main/res<br>
 * ./src/main/assets<br>
 * ./src/main/jniLibs<br>
 * ./src/main/AndroidManifest.xml<br>
 * ./libs
 * <p>
 * 板块解析：<br>
 * <p>
 * <b>packageName</b> 包名，如 com.example<br>
 * <b>srcDir</b> 源码目录，如 ./src/main/java<br>
 * <b>resDir</b> 资源目录，如 ./src/main/res<br>
 * <b>assetsDir</b> 资源目录，如 ./src/main/assets<br>
 * <b>libsDir</b> 依赖目录，如 ./libs<br>
 * <b>jniLibsDir</b> 本地库目录，如 ./src/main/jniLibs<br>
 * <b>manifest</b> 清单文件路径。如 ./src/main/AndroidManifest.xml<br>
 * <p>
 */
public class AndroidProductInfo {
    /**
     * 包名，如 com.example<br>
     */
    @SerializedName("packageName")
    public String packageName;
    
    /**
     * 源码目录，如 ./src/main/java<br>
     */
    @SerializedName("srcDir")
    public String srcDir;
    
    /**
     * 资源目录，如 ./src/main/res<br>
     */
    @SerializedName("resDir")
    public String resDir;
    
    /**
     * 扩展资源目录，如 ./app/src/main/res/raw<br>
     */
    @SerializedName("extraResDirs")
    public String[] extraResDirs;
    
    /**
     * 资源目录，如 ./src/main/assets<br>
     */
    @SerializedName("assetsDir")
    public String assetsDir;
    
    /**
     * 依赖目录，如 ./libs<br>
     */
    @SerializedName("libsDir")
    public String libsDir;
    
    /**
     * 本地库目录，如 ./src/main/jniLibs<br>
     */
    @SerializedName("jniLibsDir")
    public String jniLibsDir;
    
    /**
     * 清单文件路径。如 ./src/main/AndroidManifest.xml<br>
     */
    @SerializedName("manifest")
    public String manifest;
}
