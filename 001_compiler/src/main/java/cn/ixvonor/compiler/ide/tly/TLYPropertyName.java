/*
 * Node holding a property's bare name string, dispatched through visitPropertyName.
 */
package cn.ixvonor.compiler.ide.tly;

public class TLYPropertyName extends TLYNode {
    public String name;

    @Override
    public <R, P> R accept(TLYNodeVisitor<R, P> visitor, P param) {
        return visitor.visitPropertyName(this, param);
    }
}
