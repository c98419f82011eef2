/*
 * Static helpers that read and write entity names, classes and properties on the tree, creating
 * name and value nodes as needed. Each null check returns null or does nothing.
 */
package cn.ixvonor.compiler.ide.tly;

public class TLYOperator {
    /**
     * Replaces any existing name property with a new one named by the fixed string below; the new
     * property has no range and isAt false.
     */
    public static void setEntityName(TLYEntity entity, String name) {
        if (entity == null) {
            return;
        }
        final TLYProperty nameProp = new TLYProperty();
        final TLYPropertyName propName = new TLYPropertyName();
        propName.name = "名称";
        final TLYPropertyValue propValue = new TLYPropertyValue();
        propValue.value = name;
        nameProp.propName = propName;
        nameProp.propValue = propValue;
        entity.nameProp = nameProp;
    }

    public static String getEntityName(TLYEntity entity) {
        if (entity == null || entity.nameProp == null) {
            return null;
        }
        return (String) entity.nameProp.propValue.value;
    }

    public static String getEntityClass(TLYEntity entity) {
        if (entity == null || entity.typeClass == null) {
            return null;
        }
        return entity.typeClass.className;
    }

    /**
     * 获取类名称（剔除包名）
     */
    public static String getEntitySimpleClass(TLYEntity entity) {
        if (entity == null || entity.typeClass == null) {
            return null;
        }
        final String className = entity.typeClass.className;
        // Example: a.b.Button gives Button, and a name without a dot is returned whole.
        final int index = className.lastIndexOf('.');
        if (index >= 0) {
            return className.substring(index + 1);
        }
        return className;
    }

    public static String getPropertyName(TLYProperty property) {
        if (property == null || property.propName == null) {
            return null;
        }
        return property.propName.name;
    }

    public static Object getPropertyValue(TLYProperty property) {
        if (property == null || property.propValue == null) {
            return null;
        }
        return property.propValue.value;
    }

    public static void setPropertyValue(TLYProperty property, Object value) {
        if (property == null) {
            return;
        }
        // A missing value node is created, so a property made by addEntityProperty can receive its
        // value here.
        if (property.propValue == null) {
            TLYPropertyValue propValue = new TLYPropertyValue();
            propValue.value = value;
            property.propValue = propValue;
        } else {
            property.propValue.value = value;
        }
    }

    /**
     * Always appends a new property with a name and no value node, even if one with that name
     * exists; findProperty returns the earliest match.
     */
    public static TLYProperty addEntityProperty(TLYEntity entity, String name) {
        final TLYProperty property = new TLYProperty();
        final TLYPropertyName propName = new TLYPropertyName();
        propName.name = name;
        property.propName = propName;
        entity.properties.add(property);
        return property;
    }

    public static void editEntityProperty(TLYEntity entity, String name, Object value, boolean isAt) {
        // Edits in place when findProperty finds the name, which keeps the property's list
        // position; otherwise it appends. Either way the name and value nodes are replaced with
        // new ones, dropping their old ranges.
        TLYProperty property = entity.findProperty(name);
        if (property == null) {
            property = new TLYProperty();
            entity.properties.add(property);
        }
        final TLYPropertyName propName = new TLYPropertyName();
        propName.name = name;
        final TLYPropertyValue propValue = new TLYPropertyValue();
        propValue.value = value;
        property.propName = propName;
        property.propValue = propValue;
        property.isAt = isAt;
    }
}
