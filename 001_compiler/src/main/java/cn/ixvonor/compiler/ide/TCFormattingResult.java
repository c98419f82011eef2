package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 格式化编辑结果。
 */
public class TCFormattingResult
{
    /**
     * 编辑操作列表
     */
    @SerializedName("edits")
    public List<TCTextEdit> edits;
}
