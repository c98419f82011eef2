package cn.ixvonor.compiler.foundation;

import com.google.gson.annotations.SerializedName;

/**
 * 字符串范围。
 */
public class TCRange
{
    /**
     * 起始位置
     */
    @SerializedName("start")
    public TCPosition start = new TCPosition();
    /**
     * 结束位置
     */
    @SerializedName("end")
    public TCPosition end = new TCPosition();
}
