/*
 * Tests UI binding between a window class and its TLY layout. The service turns a class's typed
 * variables into a TLY entity tree, printed as TLY text or as JSON. It also parses TLY back with
 * diagnostics, edits the class to match a given tree, completes inside TLY text and lists UI
 * classes. The fixture window has two typed variables plus the untyped 计数, which does not appear
 * in its layout; a second document declares the class 按钮.
 */
package cn.ixvonor.compiler;

import cn.ixvonor.compiler.component.TCFriendlyNameKind;
import cn.ixvonor.compiler.component.TCOptions;
import cn.ixvonor.compiler.foundation.TCDiagnostic;
import cn.ixvonor.compiler.foundation.TCLogLevel;
import cn.ixvonor.compiler.ide.TCCompletionItem;
import cn.ixvonor.compiler.ide.TCCompletionParams;
import cn.ixvonor.compiler.ide.TCTLYParsingResult;
import cn.ixvonor.compiler.ide.TCTLYSerializeFormat;
import cn.ixvonor.compiler.ide.TCTextEdit;
import cn.ixvonor.compiler.ide.TCUIBindingSupportInfo;
import cn.ixvonor.compiler.ide.TCViewClassInfo;
import cn.ixvonor.compiler.ide.TCViewClassInfoResult;
import cn.ixvonor.compiler.ide.tly.TLYEntity;
import cn.ixvonor.compiler.ide.tly.TLYOperator;
import cn.ixvonor.compiler.ide.tly.TLYProperty;
import cn.ixvonor.compiler.ide.tly.TLYStringifier;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static cn.ixvonor.compiler.TCIDEServiceTest.assertRange;
import static cn.ixvonor.compiler.TCIDEServiceTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TCUIBindingTest
{
    static final URI WINDOW = new File("/项目/主 窗口.t").toURI();
    /**
     * Expected TLY for the fixture: a leading newline and one tab per nesting level. The class
     * comes first, then 名称, then one child block per typed variable, with "}," between siblings.
     */
    static final String WINDOW_TLY = "\n{\n\t窗口,\n\t名称=\"主窗口\",\n\t{\n\t\t按钮,\n\t\t名称=\"确定按钮\",\n\t},"
            + "\n\t{\n\t\t标签,\n\t\t名称=\"提示\",\n\t}\n}";

    TCIDEService service;

    @Before
    public void openDocuments()
    {
        TCOptions options = new TCOptions();
        // Friendly names are set to PINYIN; the mangled name checked in scanUIClasses is still "n"
        // plus the hash.
        options.friendlyName = TCFriendlyNameKind.PINYIN;
        service = new TCIDEService(new TCContext(options));
        service.didCreateSource(WINDOW, "类 主窗口 : 窗口\n\t变量 确定按钮 : 按钮\n\t变量 计数\n\t变量 提示 : 标签\n结束 类");
        service.didCreateSource(URI.create("mem:/按钮.t"), "类 按钮\n结束 类");
    }

    @Test
    public void supportUIBindingOnlyForAClass()
    {
        TCUIBindingSupportInfo info = service.supportUIBinding(at(WINDOW, 0, 3));
        assertTrue(info.isSupport);
        assertEquals("主窗口", info.element.name);
        assertFalse(service.supportUIBinding(at(WINDOW, 2, 5)).isSupport);
        assertNull(service.getUIBindings(at(WINDOW, 2, 5), TCTLYSerializeFormat.TLY_FORMAT));
    }

    @Test
    public void getUIBindingsAsTlyAndAsJson()
    {
        assertEquals(WINDOW_TLY, service.getUIBindings(at(WINDOW, 0, 3), TCTLYSerializeFormat.TLY_FORMAT));

        TLYEntity root = TLYEntity.fromJson(service.getUIBindings(at(WINDOW, 0, 3), TCTLYSerializeFormat.JSON_FORMAT));
        assertEquals("窗口", TLYOperator.getEntityClass(root));
        assertEquals("主窗口", TLYOperator.getEntityName(root));
        assertRange(root.range, 0, 0, 4, 4);
        assertEquals(2, root.children.size());
        assertEquals("提示", TLYOperator.getEntityName(root.children.get(1)));
        assertEquals(root, root.children.get(1).parent);
        assertEquals(WINDOW_TLY, new TLYStringifier().printTLYEntity(root));
    }

    @Test
    public void parseTLYEntityRoundTripsGetUIBindings()
    {
        TCTLYParsingResult result = service.parseTLYEntity(service.getUIBindings(at(WINDOW, 0, 3), TCTLYSerializeFormat.TLY_FORMAT));
        assertTrue(result.diagnostics.isEmpty());
        assertEquals("窗口", result.root.typeClass.className);
        assertRange(result.root.typeClass.range, 2, 1, 2, 3);
        assertRange(result.root.children.get(0).range, 4, 1, 7, 2);
        assertEquals(WINDOW_TLY, new TLYStringifier().printTLYEntity(result.root));
    }

    @Test
    public void parseTLYEntityReadsEachKindOfValue()
    {
        // Values follow their literals: 12 stays an integer, 1.5 and 2f both become floats, true
        // becomes a boolean, null stays null and quoted text becomes a string. 名称 is held apart as
        // the entity name, so the property list starts with @宽.
        TLYEntity root = service.parseTLYEntity("{ 按钮, 名称=\"甲\", @宽=12, 比例=1.5, 高=2f, 可见=true, 图标=null, 提示=\"乙\" }").root;
        assertEquals("甲", TLYOperator.getEntityName(root));
        List<Object> values = new ArrayList<>();
        for (TLYProperty property : root.properties)
            values.add(TLYOperator.getPropertyValue(property));
        assertEquals(Arrays.asList(12, 1.5f, 2f, true, null, "乙"), values);
        assertTrue(root.properties.get(0).isAt);
        // 比例=1.5 occupies columns 21 to 27 of the one-line input.
        assertRange(root.properties.get(1).range, 0, 21, 0, 27);
        // Printing gives every float an f suffix, so 2f prints as 2.0f, and it puts a comma after
        // the last property.
        assertEquals("\n{\n\t按钮,\n\t名称=\"甲\",\n\t@宽=12,\n\t比例=1.5f,\n\t高=2.0f,\n\t可见=true,\n\t图标=null,\n\t提示=\"乙\",\n}",
                new TLYStringifier().printTLYEntity(root));
    }

    @Test
    public void parseTLYEntityReportsASyntaxError()
    {
        TCTLYParsingResult result = service.parseTLYEntity("{ 按钮,\n  宽=, }");
        assertNull(result.root);
        TCDiagnostic diagnostic = result.diagnostics.get(0);
        assertEquals("tly.syntax", diagnostic.key);
        assertEquals(TCLogLevel.ERROR, diagnostic.level);
        assertRange(diagnostic.range, 1, 4, 1, 5);
        assertNull(service.parseTLYEntity("{ 按钮, 名称=\"甲\"").root);
    }

    @Test
    public void editUIBindingsReplacesTheVariableMembers()
    {
        // The new tree keeps the class but holds a single 文本框 child named 输入.
        String tly = "{ 窗口, 名称=\"主窗口\", { 文本框, 名称=\"输入\" } }";
        List<TCTextEdit> edits = service.editUIBindings(at(WINDOW, 0, 3), tly, TCTLYSerializeFormat.TLY_FORMAT).edits;
        assertEquals(4, edits.size());
        assertRange(edits.get(1).range, 2, 0, 3, 0);
        assertEquals("", edits.get(1).newText);
        assertRange(edits.get(3).range, 4, 0, 4, 0);
        assertEquals("\t变量 输入 : 文本框\n", edits.get(3).newText);

        String json = service.getUIBindings(at(WINDOW, 0, 3), TCTLYSerializeFormat.JSON_FORMAT);
        // Sending back the JSON of the current bindings inserts declarations for 确定按钮 and 提示, in
        // child order.
        edits = service.editUIBindings(at(WINDOW, 0, 3), json, TCTLYSerializeFormat.JSON_FORMAT).edits;
        assertEquals("\t变量 确定按钮 : 按钮\n\t变量 提示 : 标签\n", edits.get(3).newText);
    }

    @Test
    public void completeTLYOffersClassesAndUsedProperties()
    {
        TCCompletionParams params = new TCCompletionParams();
        params.partial = "";
        List<String> labels = new ArrayList<>();
        // The class names from the open documents come first, then the property names used in the
        // text.
        for (TCCompletionItem item : service.completeTLY("{ 按钮, 宽度=1, 高度=2 }", params).items)
            labels.add(item.label);
        assertEquals(Arrays.asList("主窗口", "按钮", "宽度", "高度"), labels);
        // The partial narrows the list; of the four labels only 宽度 matches "宽".
        params.partial = "宽";
        assertEquals(1, service.completeTLY("{ 按钮, 宽度=1, 高度=2 }", params).items.size());
    }

    @Test
    public void scanUIClassesDescribesEachClass()
    {
        // 主窗口 is a container whose view properties are its two typed variables, and the second is
        // 标签. The second class is not a container, and the first basic property has the mangled
        // name "name".
        TCViewClassInfoResult result = service.scanUIClasses();
        TCViewClassInfo window = result.viewClasses.get(0);
        assertEquals("主窗口", window.name);
        assertEquals("n" + Long.toHexString(cn.ixvonor.compiler.util.TCHashUtil.hashString("主窗口")), window.mangledName);
        assertTrue(window.isContainer);
        assertEquals(2, window.viewProperties.size());
        assertEquals("标签", window.viewProperties.get(1).type);
        assertFalse(result.viewClasses.get(1).isContainer);
        assertEquals("name", result.basicProperties.get(0).mangledName);
    }
}
