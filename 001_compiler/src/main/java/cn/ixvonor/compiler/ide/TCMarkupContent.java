package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

/**
 * 格式化内容。
 */
public class TCMarkupContent
{
    /**
     * 内容的种类
     */
    @SerializedName("kind")
    public TCMarkupKind kind;
    /**
     * 内容文本
     */
    @SerializedName("text")
    public String text;
}
