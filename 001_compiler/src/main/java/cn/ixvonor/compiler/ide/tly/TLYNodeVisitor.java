/*
 * Double-dispatch visitor over the five node kinds; visitNode lets the node pick which typed visit
 * method runs, with a caller-supplied parameter.
 */
package cn.ixvonor.compiler.ide.tly;

public interface TLYNodeVisitor<R, P> {
    default R visitNode(TLYNode node, P param) {
        return node.accept(this, param);
    }

    R visitEntity(TLYEntity node, P param);

    R visitClass(TLYClass node, P param);

    R visitProperty(TLYProperty node, P param);

    R visitPropertyName(TLYPropertyName node, P param);

    R visitPropertyValue(TLYPropertyValue node, P param);
}
