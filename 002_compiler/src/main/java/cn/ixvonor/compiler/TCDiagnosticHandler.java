/*
 * Receives diagnostics; the default method parses a JSON string into a TCDiagnostic with
 * TCJsonUtil's Gson, then calls report.
 */
package cn.ixvonor.compiler;

import cn.ixvonor.compiler.util.TCJsonUtil;

public interface TCDiagnosticHandler {

    void report(TCDiagnostic diagnostic);

    default void reportNativeDiagnostic(String diagnosticJson) {
        TCDiagnostic diagnostic = TCJsonUtil.makeGson().fromJson(diagnosticJson, TCDiagnostic.class);
        report(diagnostic);
    }
}
