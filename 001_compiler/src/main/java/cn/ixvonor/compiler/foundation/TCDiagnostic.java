package cn.ixvonor.compiler.foundation;

import com.google.gson.annotations.SerializedName;

import java.net.URI;

/**
 * 诊断信息。
 */
public class TCDiagnostic
{
    /**
     * 文件路径
     */
    @SerializedName("uri")
    public URI uri;
    /**
     * 诊断位置范围
     */
    @SerializedName("range")
    public TCRange range;
    /**
     * 诊断键
     */
    @SerializedName("key")
    public String key;
    /**
     * 诊断信息
     */
    @SerializedName("message")
    public String message;
    /**
     * 诊断等级
     */
    @SerializedName("level")
    public TCLogLevel level;
}
