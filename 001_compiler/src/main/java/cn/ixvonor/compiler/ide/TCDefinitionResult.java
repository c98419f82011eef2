package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.annotations.SerializedName;

/**
 * 定义结果。
 */
public class TCDefinitionResult
{
    /**
     * 标识符范围
     */
    @SerializedName("identifierRange")
    public TCRange identifierRange;

    /**
     * 定义位置
     */
    @SerializedName("location")
    public TCLocation location;
}
