/*
 * Gson-mapped editable property described by three strings: name, type and mangled name.
 */
package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

public class TCViewEditableProperty {
    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("mangledName")
    public String mangledName;
}
