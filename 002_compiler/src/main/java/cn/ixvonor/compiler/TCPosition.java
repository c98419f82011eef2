/*
 * A point in source text, stored as line, column and index fields for JSON.
 */
package cn.ixvonor.compiler;

import com.google.gson.annotations.SerializedName;

public class TCPosition {
    @SerializedName("line")
    public int line;
    @SerializedName("column")
    public int column;
    @SerializedName("index")
    public int index;
}
