/*
 * Deep-copies a node tree by visiting each node and building a fresh one of the same kind. An
 * optional interceptor is passed along and may replace each copied entity. Ranges are not carried
 * over, and copied entities keep parent null.
 */
package cn.ixvonor.compiler.ide.tly;

import java.util.ArrayList;
import java.util.List;

public class TLYNodeCopier implements TLYNodeVisitor<TLYNode, TLYNodeCopier.NewEntityInterceptor> {

    public <T extends TLYNode> T copyNode(T node, NewEntityInterceptor interceptor) {
        if (node == null) {
            return null;
        }
        // noinspection unchecked
        return (T) visitNode(node, interceptor);
    }

    /**
     * Keeps null and empty apart: null in gives null out, and empty gives a new empty list. Null
     * elements copy to null entries.
     */
    public <T extends TLYNode> List<T> copyNodes(List<T> nodes, NewEntityInterceptor interceptor) {
        if (nodes == null) {
            return null;
        }
        if (nodes.isEmpty()) {
            return new ArrayList<>();
        }
        List<T> result = new ArrayList<>();
        for (T node : nodes) {
            T newNode = copyNode(node, interceptor);
            result.add(newNode);
        }
        return result;
    }

    /**
     * 拦截器接口
     */
    public interface NewEntityInterceptor {
        /**
         * Called once per copied entity after its subtree is built, so children are handled first.
         * Whatever it returns takes the copy's place, including in its parent's children list.
         */
        TLYEntity intercept(TLYEntity node);
    }

    @Override
    public TLYNode visitEntity(TLYEntity node, NewEntityInterceptor interceptor) {
        TLYEntity newEntity = new TLYEntity();
        newEntity.typeClass = copyNode(node.typeClass, interceptor);
        newEntity.nameProp = copyNode(node.nameProp, interceptor);
        // The interceptor is passed on through the class, name and property copies too, but only
        // entity visits call it.
        newEntity.properties = copyNodes(node.properties, interceptor);
        newEntity.children = copyNodes(node.children, interceptor);

        if (interceptor == null) {
            return newEntity;
        }
        return interceptor.intercept(newEntity);
    }

    @Override
    public TLYNode visitClass(TLYClass node, NewEntityInterceptor interceptor) {
        TLYClass newClass = new TLYClass();
        newClass.className = node.className;
        return newClass;
    }

    @Override
    public TLYNode visitProperty(TLYProperty node, NewEntityInterceptor interceptor) {
        TLYProperty newProperty = new TLYProperty();
        newProperty.propName = copyNode(node.propName, interceptor);
        newProperty.propValue = copyNode(node.propValue, interceptor);
        newProperty.isAt = node.isAt;
        return newProperty;
    }

    @Override
    public TLYNode visitPropertyName(TLYPropertyName node, NewEntityInterceptor interceptor) {
        TLYPropertyName newName = new TLYPropertyName();
        newName.name = node.name;
        return newName;
    }

    @Override
    public TLYNode visitPropertyValue(TLYPropertyValue node, NewEntityInterceptor interceptor) {
        TLYPropertyValue newValue = new TLYPropertyValue();
        newValue.value = node.value; // 值为浅拷贝
        return newValue;
    }

}
