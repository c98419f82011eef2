package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

/**
 * 重命名结果。
 */
public class TCRenameResult
{
    /**
     * 重命名项目编辑
     */
    @SerializedName("projectEdit")
    public TCProjectEdit projectEdit;
}
