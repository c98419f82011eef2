package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

/**
 * 代码补全参数。
 */
public class TCCompletionParams extends TCCursorParams
{
    /**
     * 输入的前缀部分
     */
    @SerializedName("partial")
    public String partial;

    /**
     * 触发补全的字符
     */
    @SerializedName("triggerChar")
    public char triggerChar;
}
