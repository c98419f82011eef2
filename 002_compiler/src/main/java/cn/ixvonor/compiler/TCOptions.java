/*
 * Compiler settings that Gson maps by the JSON keys in the annotations; because the class has an
 * implicit no-argument constructor, any key missing from the JSON keeps the initializer default
 * set here.
 */
package cn.ixvonor.compiler;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class TCOptions {
    @SerializedName("packageName")
    public String packageName; //包名
    @SerializedName("debug")
    public boolean debug = true; //调试模式
    @SerializedName("hardMode")
    public boolean hardMode = false; //硬核模式
    @SerializedName("friendlyName")
    public boolean friendlyName = false; //友好名
    @SerializedName("enableFlowCheck")
    public boolean enableFlowCheck = true; //流程检查
    @SerializedName("ideMode")
    public boolean ideMode = false; //IDE模式
    /**
     * Defaults to 1 when the JSON gives no optimizeLevel.
     */
    @SerializedName("optimizeLevel")
    public int optimizeLevel = 1; //优化等级
    /**
     * Set of lint keys to switch off; it has no initializer, so it stays null when the JSON omits
     * it.
     */
    @SerializedName("lintDisable")
    public Set<String> lintDisable;
    @SerializedName("logLevel")
    public TCLogLevel logLevel = TCLogLevel.DEBUG; //报错等级
    @SerializedName("outputDir")
    public String outputDir; //输出目录
    @SerializedName("lineMapPath")
    public String lineMapPath; //行映射表路径
    @SerializedName("platform")
    public TCTargetPlatform platform = TCTargetPlatform.UNDEFINED; //目标平台

    /**
     * Lint keys as string constants, usable as entries of the lintDisable set.
     */
    public static final String LINT_SHADOWED_VAR = "var.shadowed";
    public static final String LINT_FOR_EACH_DESTRUCT = "for-each.destruct";
    public static final String LINT_AUTO_TYPE_CAST = "auto.type-cast";
    public static final String LINT_OBJECT_ACCESS_STATIC = "object.access-static";
    public static final String LINT_METHOD_RETURN = "method.return";
}
