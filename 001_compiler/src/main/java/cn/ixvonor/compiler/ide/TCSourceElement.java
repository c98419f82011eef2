package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 代码元素。
 */
public class TCSourceElement
{
    /**
     * 元素信息。
     */
    @SerializedName("element")
    public TCElementInfo element;
    /**
     * 子元素列表。
     */
    @SerializedName("children")
    public List<TCSourceElement> children;
}
