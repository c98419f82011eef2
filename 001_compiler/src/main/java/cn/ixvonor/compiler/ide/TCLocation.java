package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.annotations.SerializedName;

import java.net.URI;

/**
 * 位置信息。
 */
public class TCLocation
{
    /**
     * 文件路径
     */
    @SerializedName("uri")
    public URI uri;
    /**
     * 位置范围
     */
    @SerializedName("range")
    public TCRange range;
}
