/*
 * Gson-mapped result that maps each URI key to a list of element info entries.
 */
package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class TCWorkspaceElementsResult {
    @SerializedName("elements")
    public Map<URI, List<TCElementInfo>> elements;
}
