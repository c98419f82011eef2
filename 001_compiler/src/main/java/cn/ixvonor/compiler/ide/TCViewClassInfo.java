/*
 * Gson-mapped description of one view class: its names, whether it is a container (false by
 * default), and two lists of editable properties.
 */
package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TCViewClassInfo {
    @SerializedName("name")
    public String name;

    @SerializedName("mangledName")
    public String mangledName;

    @SerializedName("isContainer")
    public boolean isContainer = false;

    @SerializedName("viewProperties")
    public List<TCViewEditableProperty> viewProperties;

    @SerializedName("containerProperties")
    public List<TCViewEditableProperty> containerProperties;
}
