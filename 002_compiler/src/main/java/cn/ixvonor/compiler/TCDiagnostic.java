/*
 * Holds one diagnostic as a JSON-mapped record: the source URI, the text range, a key, a message
 * and a severity level.
 */
package cn.ixvonor.compiler;

import com.google.gson.annotations.SerializedName;

import java.net.URI;

public class TCDiagnostic {
    @SerializedName("uri")
    public URI uri; //文件 URI
    @SerializedName("range")
    public TCRange range; //范围
    @SerializedName("key")
    public String key; //标识
    @SerializedName("message")
    public String message; //消息
    @SerializedName("level")
    public TCLogLevel level; //等级
}
