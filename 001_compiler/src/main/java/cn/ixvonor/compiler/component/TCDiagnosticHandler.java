/*
 * Receives compiler diagnostics. The default method accepts a diagnostic as JSON, lets Gson parse
 * it into a TCDiagnostic and passes the result on to report.
 */
package cn.ixvonor.compiler.component;

import cn.ixvonor.compiler.foundation.TCDiagnostic;
import cn.ixvonor.compiler.util.TCJsonUtil;

/**
 * 诊断处理器。
 */
public interface TCDiagnosticHandler
{
    void report(TCDiagnostic diagnostic);

    default void reportNativeDiagnostic(String nativeDiagnosticJson)
    {
        TCDiagnostic diagnostic = TCJsonUtil.makeGson().fromJson(nativeDiagnosticJson, TCDiagnostic.class);
        report(diagnostic);
    }
}
