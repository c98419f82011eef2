/*
 * Gson-mapped answer on UI binding support, false by default, plus its element.
 */
package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

public class TCUIBindingSupportInfo {
    @SerializedName("isSupport")
    public boolean isSupport = false;

    @SerializedName("element")
    public TCElementInfo element;
}
