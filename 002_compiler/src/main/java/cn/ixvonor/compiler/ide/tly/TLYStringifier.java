package cn.ixvonor.compiler.ide.tly;

/**
 * TLY节点字符串生成器<br>
 * <p>
 * 将TLY语法树转换为字符串表示<br>
 * 使用访问者模式遍历AST节点<br>
 * 
 */
public class TLYStringifier implements TLYNodeVisitor<Void, StringBuilder> {
    /**
     * 当前缩进层级<br>
     */
    private int tab = 0;

    /**
     * 打印TLY实体树<br>
     * <p>
     * 生成带缩进的字符串表示<br>
     * 
     * @param tly 要打印的根TLY实体
     * @return 格式化后的字符串
     */
    public String printTLYEntity(TLYEntity tly) {
        // tab is instance state that visitEntity raises and lowers in pairs, so after a print it
        // is back where it started. One instance must not print two trees at the same time.
        StringBuilder builder = new StringBuilder();
        // Output always starts with a newline, because visitEntity opens with printLine.
        visitEntity(tly, builder);
        return builder.toString();
    }
    
    /**
     * 打印换行符<br>
     * <p>
     * 输出换行符<br>
     * 
     * @param builder 字符串构建器
     */
    private void printLine(StringBuilder builder) {
        builder.append("\n");
    }
    
    /**
     * 打印缩进制表符<br>
     * <p>
     * 根据当前缩进层级输出制表符<br>
     * 
     * @param builder 字符串构建器
     */
    private void printTab(StringBuilder builder) {
        for(int i = 0; i < tab; i++) {
            builder.append("\t");
        }
    }

    /**
     * 访问实体节点<br>
     * <p>
     * 输出实体结构，增加缩进层级<br>
     * 
     * @param node 实体节点
     * @param builder 字符串构建器
     * @return null
     */
    @Override
    public Void visitEntity(TLYEntity node, StringBuilder builder) {
        printLine(builder);
        printTab(builder);
        builder.append("{");
        // Raised before the members so they sit one tab deeper than the braces, and lowered before
        // the closing brace so it lines up with the opening one.
        tab++;
        
        visitNode(node.typeClass, builder);
        visitNode(node.nameProp, builder);
        
        // 打印其他属性
        for (TLYProperty property : node.properties) {
            visitNode(property, builder);
        }

        // 打印子元素
        int childrenCount = node.children.size();
        for (int i = 0; i < childrenCount; i++) {
            visitNode(node.children.get(i), builder);
            // Only children are comma-separated, since the class line and each property already
            // end in a comma. Two children print as {...},{...}, each brace on its own indented
            // line.
            if (i != childrenCount - 1) {
                // 不是最后一个子元素，追加逗号
                builder.append(",");
            }
        }

        tab--;
        printLine(builder);
        printTab(builder);
        builder.append("}");
        return null;
    }

    /**
     * 访问类节点<br>
     * <p>
     * 输出类名信息<br>
     * 
     * @param node 类节点
     * @param builder 字符串构建器
     * @return null
     */
    @Override
    public Void visitClass(TLYClass node, StringBuilder builder) {
        printLine(builder);
        printTab(builder);
        builder.append(node.className).append(",");
        return null;
    }

    /**
     * 访问属性节点<br>
     * <p>
     * 输出属性信息<br>
     * 
     * @param node 属性节点
     * @param builder 字符串构建器
     * @return null
     */
    @Override
    public Void visitProperty(TLYProperty node, StringBuilder builder) {
        printLine(builder);
        printTab(builder);
        
        if(node.isAt) {
            builder.append("@");
        }
        
        visitNode(node.propName, builder);
        builder.append("=");
        visitNode(node.propValue, builder);
        builder.append(",");
        return null;
    }

    /**
     * 访问属性名节点<br>
     * <p>
     * 输出属性名<br>
     * 
     * @param node 属性名节点
     * @param builder 字符串构建器
     * @return null
     */
    @Override
    public Void visitPropertyName(TLYPropertyName node, StringBuilder builder) {
        builder.append(node.name);
        return null;
    }

    /**
     * 访问属性值节点<br>
     * <p>
     * 输出属性值<br>
     * 字符串类型值用引号包围<br>
     * 
     * @param node 属性值节点
     * @param builder 字符串构建器
     * @return null
     */
    @Override
    public Void visitPropertyValue(TLYPropertyValue node, StringBuilder builder) {
        // Only String values get quotes. Numbers, booleans and a null value go through append
        // unchanged, so a null value prints as null.
        if(node.value instanceof String) {
            // 字符串型，特殊处理
            builder.append("\"").append(node.value).append("\"");
        } else {
            builder.append(node.value);
        }
        return null;
    }
}
