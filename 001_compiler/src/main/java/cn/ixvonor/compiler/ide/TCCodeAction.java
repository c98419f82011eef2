package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 代码动作。
 */
public class TCCodeAction
{
    /**
     * 动作的标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 编辑操作列表
     */
    @SerializedName("edits")
    public List<TCTextEdit> edits;
}
