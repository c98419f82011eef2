package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 元素信息。
 */
public class TCElementInfo
{
    /**
     * 元素种类
     */
    @SerializedName("kind")
    public TCElementKind kind = TCElementKind.UNDEFINED;
    /**
     * 标签
     */
    @SerializedName("tags")
    public List<TCElementTag> tags;
    /**
     * 元素名称
     */
    @SerializedName("name")
    public String name;
    /**
     * 详细信息
     */
    @SerializedName("detail")
    public String detail;
    /**
     * 范围
     */
    @SerializedName("range")
    public TCRange range;
    /**
     * 标识符范围
     */
    @SerializedName("identifierRange")
    public TCRange identifierRange;
}
