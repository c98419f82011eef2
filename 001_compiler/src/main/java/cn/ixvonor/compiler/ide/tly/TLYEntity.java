/*
 * Models one entity in a tree made of a class, a name property, a property list and child
 * entities, and rebuilds such a tree from JSON with Gson's tree API. fromJson parses the text into
 * a JsonObject and hands it to parseTLYEntity. That method fills each field from the keys that are
 * present and recurses into children, passing itself as their parent. Properties, both in the list
 * and in the name slot, go through parseTLYProperty, and every range key goes through parseRange.
 * Absent keys are skipped, which leaves the field at its default.
 */
package cn.ixvonor.compiler.ide.tly;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TLYEntity extends TLYNode {
    @SerializedName("class")
    public TLYClass typeClass;
    /**
     * The name property is kept apart from properties, so findProperty does not see it.
     */
    public TLYProperty nameProp;
    /**
     * Both lists start empty rather than null, so the parser and TLYOperator can add to them
     * directly.
     */
    public List<TLYProperty> properties = new ArrayList<>();
    public List<TLYEntity> children = new ArrayList<>();
    /**
     * Null only for a root; the parser sets it on every child it creates.
     */
    public TLYEntity parent;

    @Override
    public <R, P> R accept(TLYNodeVisitor<R, P> visitor, P param) {
        return visitor.visitEntity(this, param);
    }

    /**
     * 是否为根节点
     */
    public boolean isRoot() {
        return parent == null;
    }

    /**
     * 查找属性
     */
    public TLYProperty findProperty(final String name) {
        // The first property with a matching name wins. Properties without a name are skipped.
        for (TLYProperty property : properties) {
            if (property.propName != null && property.propName.name != null && property.propName.name.equals(name)) {
                return property;
            }
        }
        return null;
    }

    /**
     * 解析JSON字符串为TLYEntity对象
     *
     * @param jsonString JSON格式的字符串
     * @return 解析后的TLYEntity对象
     * @throws com.google.gson.JsonSyntaxException 如果JSON解析失败
     */
    public static TLYEntity fromJson(String jsonString) {
        // The top level must be a JSON object, and Gson throws if it is an array or a primitive.
        // The result is a root with parent null.
        JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();
        return parseTLYEntity(json, null);
    }

    // 辅助方法：解析TCRange对象
    private static TCRange parseRange(JsonObject json) {
        // Each of the four coordinates is read only if its key exists, so a partial range such as
        // one with only start.line leaves the other three as the new TCRange holds them.
        TCRange range = new TCRange();
        if (json.has("start") && json.get("start").isJsonObject()) {
            JsonObject startObj = json.getAsJsonObject("start");
            if (startObj.has("line"))   range.start.line   = startObj.get("line").getAsInt();
            if (startObj.has("column")) range.start.column = startObj.get("column").getAsInt();
        }
        if (json.has("end") && json.get("end").isJsonObject()) {
            JsonObject endObj = json.getAsJsonObject("end");
            if (endObj.has("line"))   range.end.line   = endObj.get("line").getAsInt();
            if (endObj.has("column")) range.end.column = endObj.get("column").getAsInt();
        }
        return range;
    }

    // 辅助方法：解析TLYClass对象
    private static TLYClass parseTLYClass(JsonObject json) {
        TLYClass cls = new TLYClass();
        if (json.has("range")) {
            cls.range = parseRange(json.getAsJsonObject("range"));
        }
        if (json.has("className")) {
            cls.className = json.get("className").getAsString();
        }
        return cls;
    }

    // 辅助方法：解析TLYProperty对象
    private static TLYProperty parseTLYProperty(JsonObject json) {
        TLYProperty prop = new TLYProperty();
        if (json.has("range")) {
            prop.range = parseRange(json.getAsJsonObject("range"));
        }
        if (json.has("isAt")) {
            prop.isAt = json.get("isAt").getAsBoolean();
        }
        if (json.has("propName")) {
            // A name or value node is created whenever its key exists, even if the inner object
            // carries neither a range nor a name.
            TLYPropertyName propName = new TLYPropertyName();
            JsonObject nameObj = json.getAsJsonObject("propName");
            if (nameObj.has("range")) {
                propName.range = parseRange(nameObj.getAsJsonObject("range"));
            }
            if (nameObj.has("name")) {
                propName.name = nameObj.get("name").getAsString();
            }
            prop.propName = propName;
        }
        if (json.has("propValue")) {
            TLYPropertyValue propValue = new TLYPropertyValue();
            JsonObject valueObj = json.getAsJsonObject("propValue");
            if (valueObj.has("range")) {
                propValue.range = parseRange(valueObj.getAsJsonObject("range"));
            }
            if (valueObj.has("value")) {
                JsonElement valueJson = valueObj.get("value");
                // JSON null, arrays and objects all leave value null; only booleans, numbers and
                // strings are kept.
                if (valueJson.isJsonNull()) {
                    propValue.value = null;
                } else if (valueJson.isJsonPrimitive()) {
                    JsonPrimitive prim = valueJson.getAsJsonPrimitive();
                    if (prim.isBoolean()) {
                        propValue.value = prim.getAsBoolean();
                    } else if (prim.isNumber()) {
                        // The number's type is chosen from its text: 1.5 has a dot and becomes
                        // Float 1.5f, while 3 becomes Integer 3. Text without a dot always goes
                        // through getAsInt.
                        String numStr = prim.getAsString();
                        if (numStr.contains(".")) {
                            // 含小数点时视为浮点数
                            propValue.value = prim.getAsFloat();
                        } else {
                            propValue.value = prim.getAsInt();
                        }
                    } else if (prim.isString()) {
                        propValue.value = prim.getAsString();
                    }
                }
            }
            prop.propValue = propValue;
        }
        return prop;
    }

    // 辅助方法：解析TLYEntity对象
    private static TLYEntity parseTLYEntity(JsonObject json, TLYEntity parent) {
        TLYEntity entity = new TLYEntity();
        // Links upward; fromJson passes null, so isRoot holds only for the entity it returns.
        entity.parent = parent;

        // 解析range
        if (json.has("range")) {
            entity.range = parseRange(json.getAsJsonObject("range"));
        }

        // 解析class字段（注意Gson字段名为class，对应typeClass）
        if (json.has("class") && json.get("class").isJsonObject()) {
            entity.typeClass = parseTLYClass(json.getAsJsonObject("class"));
        }

        // 解析nameProp
        if (json.has("nameProp") && json.get("nameProp").isJsonObject()) {
            entity.nameProp = parseTLYProperty(json.getAsJsonObject("nameProp"));
        }

        // 解析properties列表
        if (json.has("properties") && json.get("properties").isJsonArray()) {
            JsonArray propertiesArray = json.getAsJsonArray("properties");
            // Array entries that are not objects are dropped, so the list keeps JSON order but
            // indices can differ from the source array.
            for (JsonElement propertyObj : propertiesArray) {
                if (propertyObj.isJsonObject()) {
                    entity.properties.add(parseTLYProperty(propertyObj.getAsJsonObject()));
                }
            }
        }

        // 解析children列表（递归解析子Entity）
        if (json.has("children") && json.get("children").isJsonArray()) {
            JsonArray childrenArray = json.getAsJsonArray("children");
            for (JsonElement childObj : childrenArray) {
                if (childObj.isJsonObject()) {
                    // Recursion passes this entity as the parent, so parent and children links
                    // agree throughout the tree; depth is bounded only by the call stack.
                    TLYEntity child = parseTLYEntity(childObj.getAsJsonObject(), entity);
                    entity.children.add(child);
                }
            }
        }
        return entity;
    }
}
