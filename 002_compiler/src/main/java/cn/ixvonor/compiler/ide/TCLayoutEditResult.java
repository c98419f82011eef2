/*
 * Carries a JSON-mapped list of text edits for a layout edit.
 */
package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TCLayoutEditResult {
    @SerializedName("edits")
    public List<TCTextEdit> edits; //布局编辑
}
