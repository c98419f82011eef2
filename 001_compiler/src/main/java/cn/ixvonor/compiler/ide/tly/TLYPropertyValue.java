/*
 * Node holding a property's value as any Object, dispatched through visitPropertyValue.
 */
package cn.ixvonor.compiler.ide.tly;

public class TLYPropertyValue extends TLYNode {
    public Object value;

    @Override
    public <R, P> R accept(TLYNodeVisitor<R, P> visitor, P param) {
        return visitor.visitPropertyValue(this, param);
    }
}
