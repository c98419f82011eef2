/*
 * Renders an entity tree as indented text by visiting the nodes and appending to one
 * StringBuilder. Each entity becomes a brace block holding its class line, name property and
 * properties, then its child blocks separated by commas, with one more tab per nesting level. The
 * tab counter is instance state shared across calls, raised and lowered symmetrically around each
 * entity.
 */
package cn.ixvonor.compiler.ide.tly;

import java.math.BigDecimal;

/**
 * TLYEntity 模型转字符串工具
 */
public class TLYStringifier implements TLYNodeVisitor<Void, StringBuilder> {
    /**
     * Current indent depth. It returns to its starting value after each entity, so one instance
     * can print several trees in turn.
     */
    private int tab = 0;

    public TLYStringifier() {
    }

    public String printTLYEntity(TLYEntity entity) {
        final StringBuilder builder = new StringBuilder();
        // The output starts with a newline, since every entity, root included, opens with
        // printLine.
        visitEntity(entity, builder);
        return builder.toString();
    }

    private void printLine(StringBuilder builder) {
        builder.append("\n");
    }

    private void printTab(StringBuilder builder) {
        for (int i = 0; i < tab; i++) {
            builder.append("\t");
        }
    }

    @Override
    public Void visitEntity(TLYEntity node, StringBuilder builder) {
        printLine(builder);
        printTab(builder);
        builder.append("{");
        tab++;
        visitNode(node.typeClass, builder);
        visitNode(node.nameProp, builder);
        for (TLYProperty property : node.properties) {
            visitNode(property, builder);
        }
        final int childrenCount = node.children.size();
        // Children get a comma between them but none after the last; class and property lines
        // always end with their own comma.
        for (int i = 0; i < childrenCount; i++) {
            visitNode(node.children.get(i), builder);
            if (i != (childrenCount - 1)) {
                builder.append(",");
            }
        }
        tab--;
        printLine(builder);
        printTab(builder);
        builder.append("}");
        return null;
    }

    @Override
    public Void visitClass(TLYClass node, StringBuilder builder) {
        printLine(builder);
        printTab(builder);
        builder.append(node.className).append(",");
        return null;
    }

    @Override
    public Void visitProperty(TLYProperty node, StringBuilder builder) {
        printLine(builder);
        printTab(builder);
        if (node.isAt) {
            builder.append("@");
        }
        visitNode(node.propName, builder);
        builder.append("=");
        visitNode(node.propValue, builder);
        builder.append(",");
        return null;
    }

    @Override
    public Void visitPropertyName(TLYPropertyName node, StringBuilder builder) {
        builder.append(node.name);
        return null;
    }

    @Override
    public Void visitPropertyValue(TLYPropertyValue node, StringBuilder builder) {
        // Strings are wrapped in double quotes, Float gets an f suffix and Double none. Integer,
        // Boolean and null fall through to append, where null prints as null.
        if (node.value instanceof String) {
            builder.append("\"").append(node.value).append("\"");
        } else if (node.value instanceof Float) {
            builder.append(formatFloat(((Float) node.value).floatValue())).append("f");
        } else if (node.value instanceof Double) {
            builder.append(formatDouble(((Double) node.value).doubleValue()));
        } else {
            builder.append(node.value);
        }
        return null;
    }

    private String formatFloat(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return String.valueOf(value);
        }
        return formatDecimal(Float.toString(value));
    }

    private String formatDouble(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return formatDecimal(Double.toString(value));
    }

    private String formatDecimal(String text) {
        // BigDecimal strips trailing zeros and avoids exponent form, and a dot is restored for
        // whole numbers. Example: 1.0E10f gives 10000000000.0, while 2.5f stays 2.5.
        final String result = new BigDecimal(text).stripTrailingZeros().toPlainString();
        if (result.indexOf('.') < 0) {
            return result + ".0";
        }
        return result;
    }

}
