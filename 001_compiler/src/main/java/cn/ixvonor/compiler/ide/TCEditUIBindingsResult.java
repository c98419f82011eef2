package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * UI绑定修改结果。
 */
public class TCEditUIBindingsResult
{
    /**
     * 编辑操作列表
     */
    @SerializedName("edits")
    public List<TCTextEdit> edits;
}
