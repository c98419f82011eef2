package cn.ixvonor.compiler.ide;

import cn.ixvonor.compiler.foundation.TCDiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 编码检查结果。
 */
public class TCLintResult
{
    /**
     * 检查到的诊断列表。
     */
    @SerializedName("diagnostics")
    public List<TCDiagnostic> diagnostics;
}
