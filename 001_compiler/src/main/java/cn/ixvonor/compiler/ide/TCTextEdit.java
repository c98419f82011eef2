package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.annotations.SerializedName;

/**
 * One replacement: the text inside range becomes newText.
 */
public class TCTextEdit {

    @SerializedName("range")
    public TCRange range;

    @SerializedName("newText")
    public String newText;  // will replace text on given range
}
