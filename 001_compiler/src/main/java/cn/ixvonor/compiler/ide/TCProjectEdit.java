package cn.ixvonor.compiler.ide;

import com.google.gson.annotations.SerializedName;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * 整个项目的编辑操作。
 */
public class TCProjectEdit
{
    /**
     * 每个文件对应的编辑操作列表
     */
    @SerializedName("fileEdits")
    public Map<URI, List<TCTextEdit>> fileEdits;
}
