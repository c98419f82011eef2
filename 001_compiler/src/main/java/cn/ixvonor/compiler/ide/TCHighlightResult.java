package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 语义高亮结果。
 */
public class TCHighlightResult
{
    /**
     * 高亮信息列表
     */
    @SerializedName("highlights")
    public List<TCSemanticHighlight> highlights;
}
