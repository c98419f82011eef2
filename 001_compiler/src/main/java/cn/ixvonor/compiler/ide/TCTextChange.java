package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.annotations.SerializedName;

/**
 * Describes a change to a text document.
 */
public class TCTextChange {

    /**
     * The range of the document that is changed (before applying the change).
     */
    @SerializedName("range")
    public TCRange range;

    /**
     * The length of the range that has been replaced (before applying the change).
     */
    @SerializedName("rangeLength")
    public int rangeLength;

    /**
     * The new text that replaces the range.
     */
    @SerializedName("newText")
    public String newText;
}
