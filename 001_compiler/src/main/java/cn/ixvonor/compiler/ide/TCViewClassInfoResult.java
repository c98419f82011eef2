/*
 * Gson-mapped result holding the view class descriptions plus a list of basic editable properties.
 */
package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TCViewClassInfoResult {
    @SerializedName("viewClasses")
    public List<TCViewClassInfo> viewClasses;

    @SerializedName("basicProperties")
    public List<TCViewEditableProperty> basicProperties;
}
