/*
 * Exercises TCIDEService's editor features against documents it holds in memory. Each test starts
 * from a fresh service with two open documents, a window class and a button class, then queries or
 * edits them by URI and by line and column counted from 0. The document-sync calls create, change,
 * rename and delete entries in that store. Compiles of files or TCSource objects add their inputs
 * to the store too, so later lint calls find them. Queries on unknown documents, or on words with
 * no declaration, return null.
 */
package cn.ixvonor.compiler;

import cn.ixvonor.compiler.component.TCOptions;
import cn.ixvonor.compiler.foundation.TCLogLevel;
import cn.ixvonor.compiler.foundation.TCPosition;
import cn.ixvonor.compiler.foundation.TCRange;
import cn.ixvonor.compiler.foundation.TCSource;
import cn.ixvonor.compiler.ide.TCCodeActionResult;
import cn.ixvonor.compiler.ide.TCCompletionItem;
import cn.ixvonor.compiler.ide.TCCompletionItemKind;
import cn.ixvonor.compiler.ide.TCCompletionParams;
import cn.ixvonor.compiler.ide.TCCursorParams;
import cn.ixvonor.compiler.ide.TCDefinitionResult;
import cn.ixvonor.compiler.ide.TCElementKind;
import cn.ixvonor.compiler.ide.TCFormattingResult;
import cn.ixvonor.compiler.ide.TCLintResult;
import cn.ixvonor.compiler.ide.TCLocation;
import cn.ixvonor.compiler.ide.TCMarkupContent;
import cn.ixvonor.compiler.ide.TCMarkupKind;
import cn.ixvonor.compiler.ide.TCReferenceResult;
import cn.ixvonor.compiler.ide.TCRenameSymbolInfo;
import cn.ixvonor.compiler.ide.TCSemanticHighlight;
import cn.ixvonor.compiler.ide.TCSignatureHelpParams;
import cn.ixvonor.compiler.ide.TCSignatureHelpResult;
import cn.ixvonor.compiler.ide.TCSmartEnterKind;
import cn.ixvonor.compiler.ide.TCSmartEnterResult;
import cn.ixvonor.compiler.ide.TCSourceElement;
import cn.ixvonor.compiler.ide.TCTextChange;
import cn.ixvonor.compiler.ide.TCTextEdit;

import org.junit.Before;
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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TCIDEServiceTest
{
    /**
     * File.toURI escapes the space in this path, so every lookup on this document goes through an
     * escaped URI.
     */
    static final URI WINDOW = new File("/项目/主 窗口.t").toURI();
    static final URI BUTTON = new File("/项目/按钮.t").toURI();
    static final String WINDOW_TEXT = "类 主窗口 : 窗口\n\t变量 确定按钮 : 按钮\n\t变量 计数 : 整数\n"
            + "\t方法 增加(步长 : 整数, 次数 : 整数) : 整数\n\t\t计数 = 计数 + 步长\n\t结束 方法\n结束 类";
    /**
     * 按钮 declares two events with 定义事件, which generateEvent offers for variables of this type.
     */
    static final String BUTTON_TEXT = "类 按钮 : 组件\n\t定义事件 被单击()\n\t定义事件 被长按()\n结束 类";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    TCIDEService service;

    @Before
    public void openDocuments()
    {
        service = new TCIDEService(new TCContext(new TCOptions()));
        service.didCreateSource(WINDOW, WINDOW_TEXT);
        service.didCreateSource(BUTTON, BUTTON_TEXT);
    }

    /**
     * Fills the cursor fields shared by every params subclass and returns the object with its own
     * type, so callers can still set subclass fields such as partial or lineText.
     */
    static <T extends TCCursorParams> T at(T params, URI uri, int line, int column)
    {
        params.uri = uri;
        params.position = new TCPosition(line, column);
        return params;
    }

    static TCCursorParams at(URI uri, int line, int column)
    {
        return at(new TCCursorParams(), uri, line, column);
    }

    /**
     * Compares all four coordinates as one list, so a failure shows the whole range at once.
     */
    static void assertRange(TCRange range, int line, int column, int endLine, int endColumn)
    {
        assertEquals(Arrays.asList(line, column, endLine, endColumn),
                Arrays.asList(range.start.line, range.start.column, range.end.line, range.end.column));
    }

    /**
     * Keeps only the diagnostic keys, in the result's order, so tests can compare whole lists.
     */
    static List<String> keys(TCLintResult result)
    {
        List<String> keys = new ArrayList<>();
        result.diagnostics.forEach(diagnostic -> keys.add(diagnostic.key));
        return keys;
    }

    @Test
    public void documentSyncChangesWhatTheServiceSees() throws IOException
    {
        URI doc = new File("/项目/新 文档.t").toURI();
        service.didCreateSource(doc, "类 甲\n结束 类");
        assertEquals(Collections.emptyList(), keys(service.lintFile(doc)));

        TCTextChange change = new TCTextChange();
        change.range = new TCRange();
        change.range.start = new TCPosition(1, 0);
        change.range.end = new TCPosition(1, 4);
        change.newText = "";
        service.didChangeSourceIncremental(doc, change);
        assertEquals(Collections.singletonList("block.unclosed"), keys(service.lintFile(doc)));

        // didChangeSource replaces the whole text. A lone 结束 closes nothing, so after the rename,
        // lint reports block.unmatched under the new URI and returns null under the old one.
        service.didChangeSource(doc, "结束");
        URI renamed = new File("/项目/改名.t").toURI();
        service.didRenameSource(doc, renamed);
        assertNull(service.lintFile(doc));
        assertEquals(Collections.singletonList("block.unmatched"), keys(service.lintFile(renamed)));
        service.didDeleteSource(renamed);
        assertNull(service.lintFile(renamed));

        // compileFiles records the file's text under file.toURI(), so lint finds it afterwards; "类
        // 丙\n" leaves its block open, so the compile fails.
        File file = folder.newFile("文件 一.t");
        Files.write(file.toPath(), "类 丙\n".getBytes(StandardCharsets.UTF_8));
        assertFalse(service.compileFiles(Collections.singletonList(file)));
        assertEquals(Collections.singletonList("block.unclosed"), keys(service.lintFile(file.toURI())));
        // In-memory sources compile too, and a clean one lints to an empty list rather than null.
        assertTrue(service.compileSources(Collections.singletonList(source(URI.create("mem:/乙.t"), "类 乙\n结束 类", null))));
        assertEquals(Collections.emptyList(), keys(service.lintFile(URI.create("mem:/乙.t"))));
    }

    @Test
    public void completeOffersKeywordsAndDeclarationsByPrefix()
    {
        TCCompletionParams params = at(new TCCompletionParams(), WINDOW, 4, 2);
        params.partial = "计";
        List<TCCompletionItem> items = service.complete(params).items;
        assertEquals(1, items.size());
        assertEquals(TCCompletionItemKind.VARIABLE, items.get(0).kind);
        assertEquals("计数", items.get(0).label);
        assertEquals("变量 计数 : 整数", items.get(0).detail);

        // With "结" the first item is a keyword, so completion offers more than declarations.
        params.partial = "结";
        assertEquals(TCCompletionItemKind.KEYWORD, service.complete(params).items.get(0).kind);
    }

    @Test
    public void hoverShowsTheDeclaringLine()
    {
        TCMarkupContent content = service.hover(at(WINDOW, 4, 3));
        assertEquals(TCMarkupKind.MARKDOWN, content.kind);
        assertEquals("```\n变量 计数 : 整数\n```", content.text);

        // The % in this path becomes %25 in the URI, and hover must still find the document under
        // that URI.
        URI escaped = new File("/项目/甲+50%.t").toURI();
        service.didCreateSource(escaped, WINDOW_TEXT);
        assertEquals(content.text, service.hover(at(escaped, 4, 3)).text);
    }

    @Test
    public void lintAllChecksEveryDocument()
    {
        // "结束" alone is unmatched, and "方法 甲()" is never closed. The two fixtures lint clean, so
        // only these two keys appear.
        service.didCreateSource(URI.create("mem:/a.t"), "结束");
        service.didCreateSource(URI.create("mem:/b.t"), "方法 甲()");
        TCLintResult result = service.lintAll();
        assertEquals(Arrays.asList("block.unmatched", "block.unclosed"), keys(result));
        assertEquals(URI.create("mem:/b.t"), result.diagnostics.get(1).uri);
        assertEquals(TCLogLevel.ERROR, result.diagnostics.get(1).level);
    }

    @Test
    public void highlightGivesEachDeclaredNameItsKind()
    {
        List<TCSemanticHighlight> highlights = service.highlight(WINDOW).highlights;
        TCSemanticHighlight type = highlights.get(2);
        assertRange(type.range, 1, 11, 1, 13);
        assertEquals(TCElementKind.CLASS, type.kind);
        assertEquals(TCElementKind.VARIABLE, highlights.get(3).kind);
        assertEquals(TCElementKind.COMMON_METHOD, highlights.get(4).kind);
    }

    @Test
    public void formatIndentsOneTabPerBlock()
    {
        URI doc = URI.create("mem:/乱.t");
        // The four lines are "类 甲", "变量 乙" with no indent, an empty line, and "  结束 类" indented by
        // two spaces.
        service.didCreateSource(doc, "类 甲\n变量 乙\n\n  结束 类");
        List<TCTextEdit> edits = service.format(doc).edits;
        assertEquals(3, edits.size());
        assertRange(edits.get(0).range, 1, 0, 1, 0);
        assertEquals("\t", edits.get(0).newText);
        assertRange(edits.get(2).range, 3, 0, 3, 2);
        assertEquals("", edits.get(2).newText);
        // formatText applies the same rule to a plain string; even the empty line inside the block
        // gets one tab.
        assertEquals("类 甲\n\t变量 乙\n\t\n结束 类", TCIDEService.formatText("类 甲\n变量 乙\n\n  结束 类"));
    }

    @Test
    public void sourceElementsNestDeclarationsByBlocks()
    {
        // Only the class is top level; its three members become its children.
        List<TCSourceElement> elements = service.sourceElements(WINDOW).elements;
        assertEquals(1, elements.size());
        TCSourceElement window = elements.get(0);
        assertEquals(TCElementKind.CLASS, window.element.kind);
        assertEquals("主窗口", window.element.name);
        assertRange(window.element.range, 0, 0, 6, 4);
        assertRange(window.element.identifierRange, 0, 2, 0, 5);
        assertEquals(3, window.children.size());
        assertRange(window.children.get(1).element.range, 2, 1, 2, 11);
        assertRange(window.children.get(2).element.range, 3, 1, 5, 6);
    }

    @Test
    public void workspaceElementsSearchEveryDocument()
    {
        // Matching is by substring: "按钮" finds 确定按钮 in the window document and the class 按钮
        // itself, and results are grouped by URI. "被单" matches only in the button document, so the
        // map has one key.
        assertEquals("确定按钮", service.workspaceElements("按钮").elements.get(WINDOW).get(0).name);
        assertEquals("按钮", service.workspaceElements("按钮").elements.get(BUTTON).get(0).name);
        assertEquals(1, service.workspaceElements("被单").elements.size());
    }

    @Test
    public void signatureHelpFindsTheActiveParameter()
    {
        // The cursor at column 8 sits at the end of lineText, after one comma, so the second
        // parameter is active.
        TCSignatureHelpParams params = at(new TCSignatureHelpParams(), WINDOW, 4, 8);
        params.lineText = "\t\t增加(1, ";
        TCSignatureHelpResult help = service.signatureHelp(params);
        assertEquals("增加(步长 : 整数, 次数 : 整数) : 整数", help.signature);
        assertEquals("次数 : 整数", help.activeParameter);

        // Column 6 lies inside 减少, before the comma at column 10, so that comma is not counted and
        // the first parameter stays active.
        params.lineText = "\t\t增加(减少(1), 2)";
        params.position.column = 6;
        assertEquals("步长 : 整数", service.signatureHelp(params).activeParameter);
    }

    @Test
    public void findDefinitionGoesToTheDeclaration()
    {
        TCDefinitionResult definition = service.findDefinition(at(WINDOW, 4, 8));
        assertRange(definition.identifierRange, 4, 7, 4, 9);
        assertEquals(WINDOW, definition.location.uri);
        assertRange(definition.location.range, 2, 4, 2, 6);
    }

    @Test
    public void findReferencesSearchesEveryDocument()
    {
        TCReferenceResult references = service.findReferences(at(BUTTON, 0, 2));
        assertEquals(2, references.locations.size());
        TCLocation inWindow = references.locations.get(0);
        assertEquals(WINDOW, inWindow.uri);
        assertRange(inWindow.range, 1, 11, 1, 13);
        assertEquals(BUTTON, references.locations.get(1).uri);
    }

    @Test
    public void renameEditsEveryOccurrence()
    {
        TCRenameSymbolInfo info = service.prepareRename(at(WINDOW, 4, 2));
        assertEquals("计数", info.name);
        assertEquals(TCElementKind.VARIABLE, info.kind);
        assertRange(info.range, 4, 2, 4, 4);

        List<TCTextEdit> edits = service.rename(at(WINDOW, 4, 2), "总数").projectEdit.fileEdits.get(WINDOW);
        assertEquals(3, edits.size());
        assertEquals("总数", edits.get(2).newText);
        assertRange(edits.get(2).range, 4, 7, 4, 9);
    }

    @Test
    public void smartEnterClosesAnOpenBlock()
    {
        URI doc = URI.create("mem:/开.t");
        // The class block holds a 方法 乙() line with no closer of its own.
        service.didCreateSource(doc, "类 甲\n\t方法 乙()\n结束 类");
        TCSmartEnterResult result = service.smartEnter(at(doc, 0, 2));
        assertEquals(TCSmartEnterKind.UNDEFINED, result.kind);
        assertRange(result.range, 0, 0, 0, 3);
        assertEquals("类 甲\n\t\n结束 类", result.replaceFormat);
        assertNull(service.smartEnter(at(doc, 1, 2)));
    }

    @Test
    public void newLineIndentsAfterABlockOpener()
    {
        // A newline after a block opener adds an indented line and a closer, while after a plain
        // line it only repeats the current indent. Likewise indentAdvance gives 1 for the 方法 line
        // and 0 for a 变量 line.
        assertEquals("类 甲\n\t\n结束 类", TCIDEService.newLine("类 甲\n结束 类", new TCPosition(0, 4)));
        assertEquals("\t变量 乙\n\t", TCIDEService.newLine("\t变量 乙", new TCPosition(0, 5)));
        assertEquals(1, TCIDEService.indentAdvance("\t方法 乙()", 5));
        assertEquals(0, TCIDEService.indentAdvance("\t变量 乙", 5));
    }

    @Test
    public void generateEventOffersEachEventOfTheVariablesClass()
    {
        TCCodeActionResult result = service.generateEvent(at(WINDOW, 1, 5));
        assertEquals(2, result.actions.size());
        assertEquals("事件 确定按钮:被长按()", result.actions.get(1).title);
        TCTextEdit edit = result.actions.get(0).edits.get(0);
        assertRange(edit.range, 6, 0, 6, 0);
        assertEquals("\t事件 确定按钮:被单击()\n\t结束 事件\n", edit.newText);
        assertNull(service.generateEvent(at(WINDOW, 2, 5)));
    }

    @Test
    public void cancelStopsACompile()
    {
        List<String> read = new ArrayList<>();
        // Reading the first source calls cancel mid-compile, so the second source is never read
        // and the call fails. The next compileSources runs normally, so cancel only ends the
        // compile in progress.
        TCSource first = source(URI.create("mem:/一.t"), "类 甲\n结束 类", () -> {
            read.add("一");
            service.cancel();
        });
        TCSource second = source(URI.create("mem:/二.t"), "类 乙\n结束 类", () -> read.add("二"));
        assertFalse(service.compileSources(Arrays.asList(first, second)));
        assertEquals(Collections.singletonList("一"), read);
        assertTrue(service.compileSources(Collections.singletonList(second)));
    }

    @Test
    public void undeclaredWordsAndUnknownDocumentsGiveNull()
    {
        // Column 13 is on 步长, a name that appears only as a parameter in the method header; all
        // five lookups on it are expected to return null. Column 0 is the tab, on no word at all.
        TCCursorParams undeclared = at(WINDOW, 4, 13);
        assertNull(service.hover(undeclared));
        assertNull(service.findDefinition(undeclared));
        assertNull(service.findReferences(undeclared));
        assertNull(service.prepareRename(undeclared));
        assertNull(service.rename(undeclared, "新"));
        assertNull(service.hover(at(WINDOW, 4, 0)));

        URI unknown = URI.create("mem:/无.t");
        assertNull(service.complete(at(new TCCompletionParams(), unknown, 0, 0)));
        assertNull(service.lintFile(unknown));
        assertNull(service.highlight(unknown));
        assertNull(service.format(unknown));
        assertNull(service.sourceElements(unknown));
    }

    /**
     * Test source backed by a URI. getName drops the leading slash of the URI path, so "mem:/乙.t"
     * is named "乙.t", and onRead, when not null, runs on every readContent call.
     */
    static TCSource source(URI uri, String content, Runnable onRead)
    {
        return new TCSource()
        {
            public String getName()
            {
                return uri.getPath().substring(1);
            }

            public long lastModified()
            {
                return 0;
            }

            public String readContent()
            {
                if (onRead != null)
                    onRead.run();
                return content;
            }

            public URI getURI()
            {
                return uri;
            }

            public String getPath()
            {
                return uri.getPath();
            }
        };
    }
}
