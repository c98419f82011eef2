package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 智能回车结果。
 */
public class TCSmartEnterResult
{
    /**
     * 智能回车结果种类
     */
    @SerializedName("kind")
    public TCSmartEnterKind kind = TCSmartEnterKind.UNDEFINED;
    /**
     * 范围
     */
    @SerializedName("range")
    public TCRange range;
    /**
     * 替换格式
     */
    @SerializedName("replaceFormat")
    public String replaceFormat;
    /**
     * 枚举列表
     */
    @SerializedName("enums")
    public List<String> enums;
    /**
     * 是否为真
     */
    @SerializedName("isTrue")
    public boolean isTrue;
}
