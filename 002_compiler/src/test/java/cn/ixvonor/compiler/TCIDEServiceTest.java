/*
 * Opens one in-memory document with didCreateSource and sends completion, hover and outline
 * requests at fixed zero-based positions. It then checks the static formatter, and checks that
 * hover answers null once the document is deleted.
 */
package cn.ixvonor.compiler;

import cn.ixvonor.compiler.component.TCOptions;
import cn.ixvonor.compiler.foundation.TCPosition;
import cn.ixvonor.compiler.ide.TCCompletionParams;
import cn.ixvonor.compiler.ide.TCCursorParams;
import cn.ixvonor.compiler.ide.TCElementKind;
import cn.ixvonor.compiler.ide.TCSourceElement;

import org.junit.Test;

import java.io.File;
import java.net.URI;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A few jobs through 002_compiler's own TCIDEService.
 */
public class TCIDEServiceTest
{
    @Test
    public void answersThroughItsOwnService()
    {
        URI uri = new File("/项目/主 +窗口.t").toURI();
        TCIDEService service = new TCIDEService(new TCContext(new TCOptions()));
        service.didCreateSource(uri, "类 主窗口\n\t变量 计数 : 整数\n\t方法 增加()\n\t\t计数 = 1\n\t结束 方法\n结束 类");

        TCCompletionParams complete = new TCCompletionParams();
        complete.uri = uri;
        complete.position = new TCPosition(3, 2);
        complete.partial = "增";
        assertEquals("增加", service.complete(complete).items.get(0).label);

        TCCursorParams hover = new TCCursorParams();
        hover.uri = uri;
        // Column 3 falls inside 计数, so hover is expected to show that 变量's declaration line inside
        // a code fence.
        hover.position = new TCPosition(3, 3);
        assertEquals("```\n变量 计数 : 整数\n```", service.hover(hover).text);

        List<TCSourceElement> outline = service.sourceElements(uri).elements;
        // The 类 is outline root 0 and its children follow source order, so index 1 is the method
        // that comes after the 变量.
        assertEquals(TCElementKind.COMMON_METHOD, outline.get(0).children.get(1).element.kind);

        // Expected result: the 变量 line gains one tab for the open 类, and the 结束 line stays at the
        // outer depth.
        assertEquals("类 甲\n\t变量 乙\n结束 类", TCIDEService.formatText("类 甲\n变量 乙\n结束 类"));
        service.didDeleteSource(uri);
        assertNull(service.hover(hover));
    }
}
