package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 代码补全项。
 */
public class TCCompletionItem
{
    /**
     * 补全项的类型
     */
    @SerializedName("kind")
    public TCCompletionItemKind kind;
    /**
     * 显示的标签
     */
    @SerializedName("label")
    public String label;
    /**
     * 补全项的详细信息
     */
    @SerializedName("detail")
    public String detail;
    /**
     * 排序键
     */
    @SerializedName("sortKey")
    public String sortKey;
    /**
     * 插入的符号名
     */
    @SerializedName("symbolName")
    public String symbolName;
    /**
     * 文本片段内容
     */
    @SerializedName("insertText")
    public String insertText;

    /**
     * 额外的编辑操作列表
     */
    @SerializedName("extraEdits")
    public List<TCTextEdit> extraEdits;
}
