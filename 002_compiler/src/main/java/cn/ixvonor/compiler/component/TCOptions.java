package cn.ixvonor.compiler.component;

import cn.ixvonor.compiler.foundation.TCLogLevel;
import cn.ixvonor.compiler.foundation.TCSourceVersion;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 编译配置选项<br>
 * <p>
 * 配置选项是Json格式数据<br>
 * 
 */
public class TCOptions {
    /**
     * 静态检查 - 局部变量覆盖<br>
     * <p>
     * 当前作用域已存在同名变量，该声明覆盖父作用域的变量<br>
     */
    public static final String LINT_SHADOWED_VAR = "var.shadowed";
    
    /**
     * 静态检查 - 允许通过变量块的形式在迭代中解构对象<br>
     * <p>
     * 当前for each语句迭代每次元素为自定义类型对象时，通过变量块支持对元素解构<br>
     */
    public static final String LINT_FOR_EACH_DESTRUCT = "for-each.destruct";
    
    /**
     * 静态检查 - 自动类型转换<br>
     * <p>
     * 对转换可能不符合预期的情况，标记警告<br>
     */
    public static final String LINT_AUTO_TYPE_CAST = "auto.type-cast";
    
    /**
     * 静态检查 - 对象访问静态成员<br>
     * <p>
     * 通过对象访问静态成员时标记警告<br>
     */
    public static final String LINT_OBJECT_ACCESS_STATIC = "object.access-static";
    
    /**
     * 静态检查 - 方法返回语句<br>
     * <p>
     * 方法体内返回语句检测<br>
     */
    public static final String LINT_METHOD_RETURN = "method.return";
    
    /**
     * Lib层资源源码目录<br>
     */
    public static final String SCOPE_LIB = "lib";
    
    /**
     * 源码层资源源码目录<br>
     */
    public static final String SCOPE_SOURCE = "source";
    
    /**
     * Res目录<br>
     */
    public static final String SCOPE_RES = "res";
    
    /**
     * Assets目录<br>
     */
    public static final String SCOPE_ASSETS = "assets";

    /**
     * 代码版本<br>
     */
    @SerializedName("sourceVersion")
    public TCSourceVersion sourceVersion = TCSourceVersion.VERSION_4_7;

    /**
     * 输出包名<br>
     */
    @SerializedName("packageName")
    public String packageName;

    /**
     * 输出目录<br>
     */
    @SerializedName("outputDir")
    public String outputDir;

    /**
     * 输出代码行-代码映射表文件路径<br>
     * <p>
     * 表格：输出代码行号<->源文件全限定名(原包名)<->源文件行号<br>
     * 不需要可不指定或置空值<br>
     */
    @SerializedName("lineMapPath")
    public String lineMapPath;

    /**
     * 生成Debug源代码<br>
     */
    @SerializedName("debug")
    public boolean debug = true;

    /**
     * 生成HardMode安全代码<br>
     */
    @SerializedName("hardMode")
    public boolean hardMode = false;

    /**
     * 输出友好名称类型<br>
     */
    @SerializedName("friendlyName")
    public TCFriendlyNameKind friendlyName = TCFriendlyNameKind.RANDOM;

    /**
     * 是否为IDE模式<br>
     */
    @SerializedName("ideMode")
    public boolean ideMode = false;

    /**
     * 输出内容<br>
     */
    @SerializedName("profile")
    public TCBuildProfile profile = TCBuildProfile.STANDARD;

    /**
     * 优化级别<br>
     */
    @SerializedName("optimizeLevel")
    public int optimizeLevel = 1;

    /**
     * 静态检查禁用项目<br>
     * <p>
     * 详细查看{@link #LINT_AUTO_TYPE_CAST}<br>
     * {@link #LINT_SHADOWED_VAR}<br>
     * {@link #LINT_FOR_EACH_DESTRUCT}<br>
     * {@link #LINT_OBJECT_ACCESS_STATIC}<br>
     */
	@SerializedName("lintDisable")
	public Set<String> lintDisable;

    /**
     * 内部日志显示级别<br>
     */
    @SerializedName("logLevel")
    public TCLogLevel logLevel = TCLogLevel.DEBUG;

    /**
     * 目标平台<br>
     */
    @SerializedName("platform")
    public TCTargetPlatform platform = TCTargetPlatform.UNDEFINED;
    
    /**
     * 变量名映射表文件路径<br>
     * <p>
     * 生成代码变量名称映射表，为空则不保存表<br>
     * 格式为：旧变量名(原包名)<->新名称(原包名.Name)<br>
     * 
     * @see #stableNamesPath
     */
    @SerializedName("emitNamesPath")
    public String emitNamesPath;
    
    /**
     * 稳定映射表<br>
     * <p>
     * 如果指定了稳定表则会复用之前的映射名称以此保持映射表的稳定性<br>
     * 
     * @see #emitNamesPath
     */
    @SerializedName("stableNamesPath")
    public String stableNamesPath;
    
    /**
     * 搜索相关路径列表<br>
     * <p>
     * 格式：前缀(原包名或"com.example.\*")<->相关详细路径列表<br>
     */
    @SerializedName("searchPrefixes")
    public Map<String, List<String>> searchPrefixes;
    
    /**
     * Android 平台使用的选项信息<br>
     */
    @SerializedName("android")
    public TCAndroidOptions android;
}
