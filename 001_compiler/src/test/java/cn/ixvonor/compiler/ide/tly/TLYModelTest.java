/*
 * Checks the TLY model on its own. TLYEntity.fromJson rebuilds a tree with ranges, typed values
 * and parent links, and TLYNodeCopier deep-copies it with an optional interceptor for each entity.
 * TLYOperator reads and edits names and properties, and TLYStringifier prints the tree as TLY
 * text.
 */
package cn.ixvonor.compiler.ide.tly;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TLYModelTest
{
    /**
     * A root whose range end omits the column, a dotted class name, an @ width, a fractional ratio
     * and one child 标签 entity with no range or properties.
     */
    static final String JSON = "{\"range\":{\"start\":{\"line\":1,\"column\":2},\"end\":{\"line\":3}},"
            + "\"class\":{\"className\":\"android.widget.按钮\"},"
            + "\"nameProp\":{\"propName\":{\"name\":\"名称\"},\"propValue\":{\"value\":\"甲\"}},"
            + "\"properties\":[{\"isAt\":true,\"propName\":{\"name\":\"宽\"},\"propValue\":{\"value\":3}},"
            + "{\"propName\":{\"name\":\"比例\"},\"propValue\":{\"value\":0.5}}],"
            + "\"children\":[{\"class\":{\"className\":\"标签\"},\"nameProp\":{\"propName\":{\"name\":\"名称\"},\"propValue\":{\"value\":\"乙\"}}}]}";

    @Test
    public void fromJsonReadsRangesValuesAndChildren()
    {
        TLYEntity root = TLYEntity.fromJson(JSON);
        assertEquals(1, root.range.start.line);
        assertEquals(2, root.range.start.column);
        assertEquals(3, root.range.end.line);
        // The simple class drops the "android.widget." prefix; the printer below still writes the
        // full dotted name.
        assertEquals("按钮", TLYOperator.getEntitySimpleClass(root));
        // JSON 3 comes back as an Integer and 0.5 as a Float, since assertEquals compares them as
        // boxed objects.
        assertEquals(3, root.findProperty("宽").propValue.value);
        assertEquals(0.5f, root.findProperty("比例").propValue.value);
        assertSame(root, root.children.get(0).parent);
        assertTrue(root.isRoot());
        assertEquals("\n{\n\tandroid.widget.按钮,\n\t名称=\"甲\",\n\t@宽=3,\n\t比例=0.5f,\n\t{\n\t\t标签,\n\t\t名称=\"乙\",\n\t}\n}",
                new TLYStringifier().printTLYEntity(root));
    }

    @Test
    public void copierCopiesDeeplyAndInterceptsBottomUp()
    {
        TLYEntity root = TLYEntity.fromJson(JSON);
        TLYNodeCopier copier = new TLYNodeCopier();
        // A null interceptor copies the tree unchanged; the child is a new object but prints
        // identically.
        TLYEntity copy = copier.copyNode(root, null);
        assertNotSame(root.children.get(0), copy.children.get(0));
        assertEquals(new TLYStringifier().printTLYEntity(root), new TLYStringifier().printTLYEntity(copy));

        StringBuilder order = new StringBuilder();
        // The interceptor sees a child before its parent, so the order is 乙 then 甲. Its renames
        // land only in the copy, so the original root keeps 甲.
        TLYEntity renamed = copier.copyNode(root, entity -> {
            order.append(TLYOperator.getEntityName(entity));
            TLYOperator.setEntityName(entity, TLYOperator.getEntityName(entity) + "副本");
            return entity;
        });
        assertEquals("乙甲", order.toString());
        assertEquals("乙副本", TLYOperator.getEntityName(renamed.children.get(0)));
        assertEquals("甲", TLYOperator.getEntityName(root));
    }

    @Test
    public void operatorAddsAndEditsProperties()
    {
        TLYEntity entity = TLYEntity.fromJson(JSON);
        // addEntityProperty returns the property it appends, so the same object is found by name.
        TLYProperty added = TLYOperator.addEntityProperty(entity, "高");
        assertSame(added, entity.findProperty("高"));
        TLYOperator.setPropertyValue(added, 7);
        assertEquals(7, TLYOperator.getPropertyValue(entity.findProperty("高")));

        // An existing name is updated in place, and an unknown one is appended with the given @
        // flag, leaving four properties: 宽, 比例, 高 and 可见. getEntityName accepts null and returns
        // null.
        TLYOperator.editEntityProperty(entity, "宽", 9, false);
        TLYOperator.editEntityProperty(entity, "可见", true, true);
        assertEquals(4, entity.properties.size());
        assertEquals(9, TLYOperator.getPropertyValue(entity.findProperty("宽")));
        assertTrue(entity.findProperty("可见").isAt);
        assertNull(TLYOperator.getEntityName(null));
    }
}
