/*
 * Drives TCCompiler end to end over files written into a per-test temporary folder and checks what
 * it emits: the output sources, the line map, the name map, the task events, the diagnostics and
 * the Android JSON. Each test builds fresh options that point all three output paths into the
 * folder. compiler() then wires a listener and a handler that append to the tasks and diagnostics
 * lists; JUnit makes a new instance, and so new lists, for each test. TCSourceMapping and
 * TCHashUtil are checked against the written files, including their fallbacks for unknown names,
 * unknown lines and map files that cannot be read.
 */
package cn.ixvonor.compiler;

import cn.ixvonor.compiler.component.TCAndroidOptions;
import cn.ixvonor.compiler.component.TCDiagnosticHandler;
import cn.ixvonor.compiler.component.TCFriendlyNameKind;
import cn.ixvonor.compiler.component.TCOptions;
import cn.ixvonor.compiler.component.TCSourceLine;
import cn.ixvonor.compiler.component.TCSourceMapping;
import cn.ixvonor.compiler.component.TCTargetPlatform;
import cn.ixvonor.compiler.component.TCTaskListener;
import cn.ixvonor.compiler.foundation.TCDiagnostic;
import cn.ixvonor.compiler.foundation.TCLogLevel;
import cn.ixvonor.compiler.foundation.TCSource;
import cn.ixvonor.compiler.foundation.TCTaskKind;
import cn.ixvonor.compiler.platform.android.AndroidAppConfig;
import cn.ixvonor.compiler.platform.android.AndroidLib;
import cn.ixvonor.compiler.platform.android.AndroidOutput;
import cn.ixvonor.compiler.util.TCHashUtil;
import cn.ixvonor.compiler.util.TCJsonUtil;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TCCompilerTest
{
    /**
     * The class 主窗口 with one 整数 variable and one method, each block closed by its own 结束 line; the
     * line-map and name-map checks below refer to these lines and names.
     */
    static final String WINDOW = "类 主窗口 : 窗口\n\t变量 计数 : 整数\n\t方法 增加(步长 : 整数)\n\t\t计数 = 计数 + 步长\n\t结束 方法\n结束 类\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The listener and handler installed in compiler() fill these, so every compiler a test builds
     * reports into the same two lists.
     */
    final List<String> tasks = new ArrayList<>();
    final List<TCDiagnostic> diagnostics = new ArrayList<>();

    /**
     * TCSourceMapping and TCHashUtil rely on TCContext having loaded the native library.
     */
    @BeforeClass
    public static void loadLibrary()
    {
        new TCContext(new TCOptions());
    }

    /**
     * Writes UTF-8 so the non-ASCII names and keywords survive, and returns the file for
     * compileFiles.
     */
    File write(String name, String text) throws IOException
    {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(String path) throws IOException
    {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    TCOptions options()
    {
        TCOptions options = new TCOptions();
        // All three outputs land inside the temporary folder, so a test can read them back and
        // JUnit deletes them afterwards.
        options.outputDir = new File(folder.getRoot(), "out").getPath();
        options.lineMapPath = new File(folder.getRoot(), "lines.map").getPath();
        options.emitNamesPath = new File(folder.getRoot(), "names.map").getPath();
        return options;
    }

    TCCompiler compiler(TCOptions options)
    {
        // Each call builds its own TCContext from the given options, so a test that compiles twice
        // with different options does not share a context between the two runs.
        TCCompiler compiler = new TCCompiler(new TCContext(options));
        compiler.setTaskListener(new TCTaskListener()
        {
            @Override
            public void onTaskBegin(TCTaskKind kind)
            {
                tasks.add("begin " + kind);
            }

            @Override
            public void onTaskEnd(TCTaskKind kind)
            {
                tasks.add("end " + kind);
            }
        });
        compiler.setDiagnosticHandler(new TCDiagnosticHandler()
        {
            @Override
            public void report(TCDiagnostic diagnostic)
            {
                diagnostics.add(diagnostic);
            }
        });
        return compiler;
    }

    /**
     * Checks a single-line range: start and end share the line, and columns count from 0 with an
     * exclusive end, so 5 to 6 covers one character.
     */
    static void assertDiagnostic(TCDiagnostic diagnostic, String key, TCLogLevel level, int line, int column, int endColumn)
    {
        assertEquals(key, diagnostic.key);
        assertEquals(level, diagnostic.level);
        assertEquals(line, diagnostic.range.start.line);
        assertEquals(column, diagnostic.range.start.column);
        assertEquals(line, diagnostic.range.end.line);
        assertEquals(endColumn, diagnostic.range.end.column);
    }

    @Test
    public void goodCompileWritesOutputsLineMapAndNames() throws IOException
    {
        TCOptions options = options();
        File source = write("窗口 一.t", WINDOW);
        assertTrue(compiler(options).compileFiles(Collections.singletonList(source)));

        // Expects a begin and an end event for every TCTaskKind, paired and in the enum's
        // declaration order, with nothing else interleaved.
        List<String> expected = new ArrayList<>();
        for (TCTaskKind kind : TCTaskKind.values())
            expected.addAll(Arrays.asList("begin " + kind, "end " + kind));
        assertEquals(expected, tasks);
        assertTrue(diagnostics.isEmpty());

        // Under the default friendly-name setting the class is emitted as "n" plus the lowercase
        // hex of its 64-bit hash, written by Long.toHexString as unsigned and without leading
        // zeros.
        String emitted = "n" + Long.toHexString(TCHashUtil.hashString("主窗口"));
        String output = read(options.outputDir + "/窗口 一.t");
        assertTrue(output, output.contains("\n类 " + emitted + " : 窗口\n"));
        assertTrue(read(options.lineMapPath).contains("L\t窗口 一.t\t2\t" + source.getAbsolutePath() + "\t1\n"));
        assertTrue(read(options.emitNamesPath).contains("N\t" + emitted + "\t主窗口\n"));

        TCSourceMapping names = new TCSourceMapping(options.emitNamesPath);
        assertEquals("主窗口", names.getOriginalName(emitted));
        // An unknown emitted name comes back unchanged rather than as null.
        assertEquals("unknown", names.getOriginalName("unknown"));
        TCSourceMapping lines = new TCSourceMapping(options.lineMapPath);
        TCSourceLine line = lines.getSourceLine("窗口 一.t", 3);
        assertEquals(source.getAbsolutePath(), line.path);
        assertEquals(2, line.line);
        assertNull(lines.getSourceLine("窗口 一.t", 99));
    }

    @Test
    public void originalNamesStayAndSourcesCompile() throws IOException
    {
        TCOptions options = options();
        // ORIGINAL keeps the declared names, so the output ends with the unchanged source text and
        // the name map pairs 主窗口 with itself.
        options.friendlyName = TCFriendlyNameKind.ORIGINAL;
        // In-memory source: the output file is named after getName(), "窗口.t", not after the "/src"
        // path.
        TCSource source = new TCSource()
        {
            public String getName()
            {
                return "窗口.t";
            }

            public long lastModified()
            {
                return 0;
            }

            public String readContent()
            {
                return WINDOW;
            }

            public URI getURI()
            {
                return URI.create("mem:/src/窗口.t");
            }

            public String getPath()
            {
                return "/src/窗口.t";
            }
        };
        assertTrue(compiler(options).compileSources(Collections.singletonList(source)));
        assertTrue(read(options.outputDir + "/窗口.t").endsWith("\n" + WINDOW));
        assertTrue(read(options.emitNamesPath).contains("N\t主窗口\t主窗口\n"));
    }

    @Test
    public void eachCheckReportsItsFaultAndAnErrorFails() throws IOException
    {
        TCOptions options = options();
        File source = write("错.t", "类 甲\n\t变量 乙 : 整数\n\t方法 丙()\n\t\t变量 乙 : 整数\n\t结束 方法\n结束 类\n结束\n方法 丁()\n");
        assertFalse(compiler(options).compileFiles(Collections.singletonList(source)));

        // The three expected diagnostics, in this order. After two tabs and "变量 ", 乙 sits at
        // columns 5 to 6, while "结束" and "方法" each span columns 0 to 2.
        assertEquals(3, diagnostics.size());
        assertDiagnostic(diagnostics.get(0), "var.shadowed", TCLogLevel.WARNING, 3, 5, 6);
        assertDiagnostic(diagnostics.get(1), "block.unmatched", TCLogLevel.ERROR, 6, 0, 2);
        assertDiagnostic(diagnostics.get(2), "block.unclosed", TCLogLevel.ERROR, 7, 0, 2);
        assertEquals(source.toURI(), diagnostics.get(0).uri);
        // A failing compile writes nothing, not even the output directory.
        assertFalse(new File(options.outputDir).exists());
    }

    @Test
    public void warningPassesAndLintDisableLeavesItOut() throws IOException
    {
        // The inner 变量 乙 in the 事件 block shadows the class's 乙, which is only a warning, so
        // compilation still returns true.
        File source = write("警告.t", "类 甲\n\t变量 乙\n\t事件 乙:被单击()\n\t\t变量 乙\n\t结束 事件\n结束 类\n");
        assertTrue(compiler(options()).compileFiles(Collections.singletonList(source)));
        assertEquals(1, diagnostics.size());
        assertEquals(TCOptions.LINT_SHADOWED_VAR, diagnostics.get(0).key);

        diagnostics.clear();
        TCOptions options = options();
        // Keys in lintDisable never reach the handler, and the compile result stays true.
        options.lintDisable = new HashSet<>(Collections.singletonList(TCOptions.LINT_SHADOWED_VAR));
        assertTrue(compiler(options).compileFiles(Collections.singletonList(source)));
        assertTrue(diagnostics.isEmpty());
    }

    @Test
    public void resolverLibsReachAndroidJson() throws IOException
    {
        // Registers a resolver factory whose resolver maps the foundation lib path to one
        // compile-only base.jar inside it. With foundationLibPath set to the temporary folder, the
        // JSON must name folder/base.jar.
        TCPluginRegistry.addAndroidLibResolver(() -> libPath -> {
            AndroidLib lib = new AndroidLib();
            lib.file = new File(libPath, "base.jar");
            lib.compileOnly = true;
            return Collections.singleton(lib);
        });
        TCOptions options = options();
        options.packageName = "cn.example.app";
        options.platform = TCTargetPlatform.ANDROID;
        options.android = new TCAndroidOptions();
        options.android.foundationLibPath = folder.getRoot().getPath();
        options.android.appConfig = new AndroidAppConfig();
        options.android.appConfig.appName = "应用";
        assertTrue(compiler(options).compileFiles(Collections.singletonList(write("窗口.t", WINDOW))));

        // android.json is read back into AndroidOutput to check that the package name, the app
        // config and the resolver's lib all reached it.
        AndroidOutput output = TCJsonUtil.makeGson().fromJson(read(options.outputDir + "/android.json"), AndroidOutput.class);
        assertEquals("cn.example.app", output.productInfo.packageName);
        assertEquals("应用", output.appConfig.appName);
        assertEquals(1, output.libs.length);
        assertEquals(new File(folder.getRoot(), "base.jar"), output.libs[0].file);
        assertTrue(output.libs[0].compileOnly);
    }

    @Test
    public void mappingThatCannotBeReadFallsBack()
    {
        // The map file is never created, so the mapping falls back: names map to themselves and no
        // line resolves.
        TCSourceMapping mapping = new TCSourceMapping(new File(folder.getRoot(), "missing.map").getPath());
        assertEquals("n1234", mapping.getOriginalName("n1234"));
        assertNull(mapping.getSourceLine("窗口.t", 1));
    }

    @Test
    public void hashesAreFnv1a64() throws IOException
    {
        // FNV-1a 64-bit: an empty file hashes to the algorithm's starting value because no byte is
        // mixed in. A file holding "foobar" hashes the same as the string, so both paths hash the
        // same bytes.
        assertEquals(0xaf63dc4c8601ec8cL, TCHashUtil.hashString("a"));
        assertEquals(0x85944171f73967e8L, TCHashUtil.hashString("foobar"));
        assertEquals(0xcbf29ce484222325L, TCHashUtil.hashFile(write("empty", "")));
        assertEquals(0x85944171f73967e8L, TCHashUtil.hashFile(write("foobar", "foobar")));
    }
}
