package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCPosition;

import com.google.gson.annotations.SerializedName;

import java.net.URI;

/**
 * 游标位置参数。
 */
public class TCCursorParams
{
    /**
     * 目标文件路径。
     */
    @SerializedName("uri")
    public URI uri;
    /**
     * 目标位置。
     */
    @SerializedName("position")
    public TCPosition position;

    /**
     * 游标所在行的内容。
     */
    @SerializedName("lineText")
    public String lineText;
}
