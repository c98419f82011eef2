package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.annotations.SerializedName;

/**
 * 重命名符号信息。
 */
public class TCRenameSymbolInfo
{
    /**
     * 符号名称
     */
    @SerializedName("name")
    public String name;
    /**
     * 源代码的重命名位置。
     */
    @SerializedName("range")
    public TCRange range;
    /**
     * 符号种类
     */
    @SerializedName("kind")
    public TCElementKind kind;
}
