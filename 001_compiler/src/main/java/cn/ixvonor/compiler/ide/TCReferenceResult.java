package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 引用结果。
 */
public class TCReferenceResult
{
    /**
     * 标识符范围
     */
    @SerializedName("identifierRange")
    public TCRange identifierRange;

    /**
     * 位置列表
     */
    @SerializedName("locations")
    public List<TCLocation> locations;
}
