package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 源代码元素结果。
 */
public class TCSourceElementsResult
{
    /**
     * 元素列表
     */
    @SerializedName("elements")
    public List<TCSourceElement> elements;
}
