package cn.ixvonor.compiler.component;

import com.google.gson.annotations.SerializedName;

/**
 * 原始代码行信息。
 */
public class TCSourceLine
{
    /**
     * 文件路径。
     */
    @SerializedName("path")
    public String path;
    /**
     * 原始代码行。
     */
    @SerializedName("line")
    public int line;
}
