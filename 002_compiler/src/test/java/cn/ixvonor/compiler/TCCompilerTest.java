/*
 * Compiles one well-formed source and one whose 类 has no 结束 through the same TCCompiler, then
 * checks the tasks it announces, the output it writes and the first diagnostic of the failing run.
 * The listener and handler are set once, before both compiles, so the begun list and the
 * diagnostics list collect from every run in order.
 */
package cn.ixvonor.compiler;

import cn.ixvonor.compiler.component.TCOptions;
import cn.ixvonor.compiler.component.TCTaskListener;
import cn.ixvonor.compiler.foundation.TCDiagnostic;
import cn.ixvonor.compiler.foundation.TCTaskKind;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 002_compiler's own TCCompiler, over 001_compiler's context, listener and handler.
 */
public class TCCompilerTest
{
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the sources and the
     * out folder never outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void compilesThroughItsOwnCompiler() throws IOException
    {
        File good = folder.newFile("好.t");
        Files.write(good.toPath(), "类 甲\n\t变量 乙 : 整数\n结束 类\n".getBytes(StandardCharsets.UTF_8));
        File bad = folder.newFile("坏.t");
        Files.write(bad.toPath(), "类 甲\n".getBytes(StandardCharsets.UTF_8));
        TCOptions options = new TCOptions();
        // The output folder sits under the temporary root, so the check on the written output
        // looks there.
        options.outputDir = new File(folder.getRoot(), "out").getPath();
        TCCompiler compiler = new TCCompiler(new TCContext(options));
        List<TCTaskKind> begun = new ArrayList<>();
        compiler.setTaskListener(new TCTaskListener()
        {
            @Override
            public void onTaskBegin(TCTaskKind kind)
            {
                begun.add(kind);
            }

            @Override
            public void onTaskEnd(TCTaskKind kind)
            {
            }
        });
        List<TCDiagnostic> diagnostics = new ArrayList<>();
        compiler.setDiagnosticHandler(diagnostics::add);

        // At this point begun holds only this compile's tasks: five begins, and the last one must
        // be FINAL.
        assertTrue(compiler.compileFiles(Collections.singletonList(good)));
        assertEquals(5, begun.size());
        assertEquals(TCTaskKind.FINAL, begun.get(4));
        // The output keeps the source's own file name inside outputDir.
        assertTrue(new File(options.outputDir, "好.t").exists());

        assertFalse(compiler.compileFiles(Collections.singletonList(bad)));
        // Index 0 is block.unclosed only if the first compile reported nothing, because the list
        // is never cleared between the two runs.
        assertEquals("block.unclosed", diagnostics.get(0).key);
    }
}
