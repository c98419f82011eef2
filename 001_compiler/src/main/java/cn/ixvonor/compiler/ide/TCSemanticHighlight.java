package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 语义高亮。
 */
public class TCSemanticHighlight
{
    /**
     * 高亮范围
     */
    @SerializedName("range")
    public TCRange range;
    /**
     * 高亮种类
     */
    @SerializedName("kind")
    public TCElementKind kind;
    /**
     * 高亮标签
     */
    @SerializedName("tags")
    public List<TCElementTag> tags;
}
