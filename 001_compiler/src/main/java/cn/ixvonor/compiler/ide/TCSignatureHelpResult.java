package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

/**
 * 签名帮助结果。
 */
public class TCSignatureHelpResult
{
    /**
     * 函数签名
     */
    @SerializedName("signature")
    public String signature;

    /**
     * 当前活动参数
     */
    @SerializedName("activeParameter")
    public String activeParameter;
}
