/*
 * Tree node holding an entity's class name, dispatched to visitors through visitClass.
 */
package cn.ixvonor.compiler.ide.tly;

public class TLYClass extends TLYNode {
    public String className;

    @Override
    public <R, P> R accept(TLYNodeVisitor<R, P> visitor, P param) {
        return visitor.visitClass(this, param);
    }
}
