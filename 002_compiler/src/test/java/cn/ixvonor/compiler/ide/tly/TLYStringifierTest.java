/*
 * Asks the service for the UI bindings of a 类 twice, once as JSON and once as TLY text. It checks
 * that parsing the JSON into a TLYEntity and printing it gives the same TLY text, then sets a
 * property on the parsed entity and checks where it is printed.
 */
package cn.ixvonor.compiler.ide.tly;

import cn.ixvonor.compiler.TCContext;
import cn.ixvonor.compiler.TCIDEService;
import cn.ixvonor.compiler.component.TCOptions;
import cn.ixvonor.compiler.foundation.TCPosition;
import cn.ixvonor.compiler.ide.TCCursorParams;
import cn.ixvonor.compiler.ide.TCTLYSerializeFormat;

import org.junit.Test;

import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 002_compiler's own TLYEntity and TLYStringifier over the bindings of its own TCIDEService.
 */
public class TLYStringifierTest
{
    @Test
    public void printsTheBindingsItReadsFromJson()
    {
        TCIDEService service = new TCIDEService(new TCContext(new TCOptions()));
        URI uri = URI.create("mem:/窗口.t");
        service.didCreateSource(uri, "类 主窗口 : 窗口\n\t变量 确定按钮 : 按钮\n结束 类");
        TCCursorParams params = new TCCursorParams();
        params.uri = uri;
        params.position = new TCPosition(0, 2);

        TLYEntity root = TLYEntity.fromJson(service.getUIBindings(params, TCTLYSerializeFormat.JSON_FORMAT));
        assertEquals(2, root.range.end.line);
        assertEquals(service.getUIBindings(params, TCTLYSerializeFormat.TLY_FORMAT), new TLYStringifier().printTLYEntity(root));

        TLYOperator.editEntityProperty(root, "比例", 1.5f, false);
        String printed = new TLYStringifier().printTLYEntity(root);
        // The new 比例 property must print right after 名称, with each property on its own
        // tab-indented line; passing printed as the message shows the whole text when the check
        // fails.
        assertTrue(printed, printed.startsWith("\n{\n\t窗口,\n\t名称=\"主窗口\",\n\t比例=1.5,\n"));
    }
}
