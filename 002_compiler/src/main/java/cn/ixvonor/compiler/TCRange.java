/*
 * A span of source text, from a start position to an end position.
 */
package cn.ixvonor.compiler;

import com.google.gson.annotations.SerializedName;

public class TCRange {
    @SerializedName("start")
    public TCPosition start;  //开始
    @SerializedName("end")
    public TCPosition end; //结束
}
