package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 代码动作结果。
 */
public class TCCodeActionResult
{
    /**
     * 动作列表
     */
    @SerializedName("actions")
    public List<TCCodeAction> actions;
}
