/*
 * Property node pairing a name node with a value node; isAt makes the stringifier prefix @.
 */
package cn.ixvonor.compiler.ide.tly;

public class TLYProperty extends TLYNode {
    public TLYPropertyName propName;
    public TLYPropertyValue propValue;
    public boolean isAt;

    @Override
    public <R, P> R accept(TLYNodeVisitor<R, P> visitor, P param) {
        return visitor.visitProperty(this, param);
    }
}
