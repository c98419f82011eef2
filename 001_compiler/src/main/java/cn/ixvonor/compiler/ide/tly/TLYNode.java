/*
 * Base of the tree nodes: carries a source range and dispatches to a visitor.
 */
package cn.ixvonor.compiler.ide.tly;

import cn.ixvonor.compiler.foundation.TCRange;

public abstract class TLYNode {
    // 基本范围
    public TCRange range = new TCRange();

    public abstract <R, P> R accept(TLYNodeVisitor<R, P> visitor, P param);
}
