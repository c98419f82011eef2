/*
 * Holds compile settings as public fields, each bound to a fixed JSON key by SerializedName.
 * Renaming a Java field leaves the JSON format unchanged, but editing a SerializedName string
 * changes the key that is read and written. Gson builds this class through its implicit
 * no-argument constructor, so the initializers supply the values for keys missing from the JSON,
 * such as debug true and optimizeLevel 1. Fields without an initializer, such as packageName,
 * lintDisable and searchPrefixes, stay null unless set. The string constants are plain values, and
 * no field here refers to them.
 */
package cn.ixvonor.compiler.component;

import cn.ixvonor.compiler.foundation.TCLogLevel;
import cn.ixvonor.compiler.foundation.TCSourceVersion;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 编译选项。
 */
public class TCOptions
{
    // lint cases
    public static final String LINT_SHADOWED_VAR = "var.shadowed";
    public static final String LINT_FOR_EACH_DESTRUCT = "for-each.destruct";
    public static final String LINT_AUTO_TYPE_CAST = "auto.type-cast";
    public static final String LINT_OBJECT_ACCESS_STATIC = "object.access-static";
    public static final String LINT_METHOD_RETURN = "method.return";

    // resource scope
    public static final String SCOPE_LIB = "lib";
    /**
     * Together with SCOPE_LIB, these four strings form the resource scope group.
     */
    public static final String SCOPE_SOURCE = "source";
    public static final String SCOPE_RES = "res";
    public static final String SCOPE_ASSETS = "assets";

    /**
     * 源码版本
     */
    @SerializedName("sourceVersion")
    public TCSourceVersion sourceVersion = TCSourceVersion.VERSION_4_7;

    /**
     * 包名
     */
    @SerializedName("packageName")
    public String packageName;

    /**
     * 输出目录
     */
    @SerializedName("outputDir")
    public String outputDir;

    /**
     * 行映射文件的输出路径。
     */
    @SerializedName("lineMapPath")
    public String lineMapPath;

    /**
     * 编译Debug版本
     */
    @SerializedName("debug")
    public boolean debug = true;

    /**
     * 严格模式
     */
    @SerializedName("hardMode")
    public boolean hardMode = false;

    /**
     * 启用顶级语句
     */
    @SerializedName("enableTopLevelStmt")
    public boolean enableTopLevelStmt = false;

    /**
     * 名称友好性选项
     */
    @SerializedName("friendlyName")
    public TCFriendlyNameKind friendlyName = TCFriendlyNameKind.RANDOM;

    /**
     * IDE模式
     */
    @SerializedName("ideMode")
    public boolean ideMode = false;

    /**
     * 编译概要
     */
    @SerializedName("profile")
    public TCBuildProfile profile = TCBuildProfile.STANDARD;

    /**
     * 编译优化
     */
    @SerializedName("optimizeLevel")
    public int optimizeLevel = 1;

    /**
     * Lint忽略项
     */
    @SerializedName("lintDisable")
    public Set<String> lintDisable;

    /**
     * 日志级别
     */
    @SerializedName("logLevel")
    public TCLogLevel logLevel = TCLogLevel.DEBUG;

    /**
     * 目标平台
     */
    @SerializedName("platform")
    public TCTargetPlatform platform = TCTargetPlatform.UNDEFINED;

    /**
     * 符号名对应的原本名称的输出路径。
     */
    @SerializedName("emitNamesPath")
    public String emitNamesPath;

    /**
     * 稳定符号名文件的路径。
     */
    @SerializedName("stableNamesPath")
    public String stableNamesPath;

    /**
     * 搜索路径前缀。
     */
    @SerializedName("searchPrefixes")
    public Map<String, List<String>> searchPrefixes;

    /**
     * Android-specific settings. Unlike most fields here it has neither an initializer nor
     * Javadoc, so it is null unless set.
     */
    @SerializedName("android")
    public TCAndroidOptions android;
}
