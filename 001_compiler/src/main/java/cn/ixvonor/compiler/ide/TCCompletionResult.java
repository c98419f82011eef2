package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 代码补全结果。
 */
public class TCCompletionResult
{
    /**
     * 补全项列表
     */
    @SerializedName("items")
    public List<TCCompletionItem> items;
}
