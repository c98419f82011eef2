package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

/**
 * 签名帮助参数。
 */
public class TCSignatureHelpParams extends TCCursorParams
{
    /**
     * 触发签名帮助的字符
     */
    @SerializedName("triggerChar")
    public char triggerChar;
}
