package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCDiagnostic;
import cn.ixvonor.compiler.ide.tly.TLYEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TLY解析结果。
 */
public class TCTLYParsingResult
{
    /**
     * 根实体
     */
    @SerializedName("root")
    public TLYEntity root;
    /**
     * 相关诊断列表
     */
    @SerializedName("diagnostics")
    public List<TCDiagnostic> diagnostics;
}
