/*
 * Rebuilds a tree of UI components from JSON text and offers small queries on one node of that
 * tree. fromJson parses the text and hands the top-level object to parseTLYEntity, which recurses
 * through the "children" arrays. Each node is given its parent before its own children are parsed,
 * so every child links back to the node that holds it. Classes, properties and source ranges are
 * read by parseTLYClass, parseTLYProperty and parseRange. A key missing from the JSON leaves the
 * matching field at its default: null for the single-node fields, and an empty list for properties
 * and children.
 */
package cn.ixvonor.compiler.ide.tly;

import cn.ixvonor.compiler.foundation.TCRange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * TLY实体定义<br>
 * <p>
 * 表示UI设计器中的一个组件<br>
 * 包含类信息、属性列表和子元素，可构建层级UI树<br>
 * 
 */
public class TLYEntity extends TLYNode {
    /**
     * 实体对应的类定义<br>
     * <p>
     * 指定组件的类型<br>
     * 
     */
    public TLYClass typeClass;
    
    /**
     * 实体名称属性<br>
     * <p>
     * 特殊属性，用于设置组件的名称<br>
     * 
     */
    public TLYProperty nameProp;
    
    /**
     * 属性列表<br>
     * <p>
     * 包含除名称属性外的其他属性设置<br>
     * 
     */
    public List<TLYProperty> properties = new ArrayList<>();
    
    /**
     * 子实体列表<br>
     * <p>
     * 构成层级UI树，表示容器内的子组件<br>
     * 
     */
    public List<TLYEntity> children = new ArrayList<>();
    
    /**
     * 父实体引用<br>
     * <p>
     * 根元素为null，构成双向树结构<br>
     * 
     */
    public TLYEntity parent;
    
    /**
     * 接受访问者<br>
     * <p>
     * 调用访问者的visitEntity方法<br>
     * 
     * @param visitor 访问者实例
     * @param args 参数对象
     * @param <R> 返回值类型
     * @param <P> 参数类型
     * @return 访问者方法的返回值
     */
    @Override
    public <R, P> R accept(TLYNodeVisitor<R, P> visitor, P args) {
        // Double dispatch: the visitor is told the concrete node type, so a visitor such as a
        // stringifier needs no instanceof checks.
        return visitor.visitEntity(this, args);
    }
    
    /**
     * 判断是否为根元素<br>
     * <p>
     * 无父实体则为根元素<br>
     * 
     * @return 是否为根元素
     */
    public boolean isRoot() {
        return parent == null;
    }
    
    /**
     * 查找指定名称的属性<br>
     * <p>
     * 遍历属性列表查找匹配名称的属性<br>
     * 
     * @param name 要查找的属性名
     * @return 找到的属性，未找到返回null
     */
    public TLYProperty findProperty(String name) {
        // Linear scan of the ordinary properties only; nameProp is not searched. The first match
        // wins if two properties share a name. Properties whose name node or name text is null are
        // skipped, and a null argument never matches because equals(null) is false.
        for(TLYProperty property : properties) {
            if(property.propName != null && property.propName.name != null && property.propName.name.equals(name)) {
                return property;
            }
        }
        return null;
    }
    
    /**
     * 从JSON字符串解析TLY实体<br>
     * 
     * @param jsonString JSON字符串
     * @return 解析得到的TLY实体
     */
    public static TLYEntity fromJson(String jsonString) {
        // Gson throws if the text is not valid JSON, and throws again if the top-level value is
        // not an object. The root is parsed with a null parent, so isRoot() returns true for it.
        JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();
        return parseTLYEntity(json, null);
    }
    
    /**
     * 解析Range对象<br>
     * <p>
     * 从JSON中解析Range对象<br>
     * 
     * @param json JSON对象
     * @return 解析得到的Range对象
     */
    private static TCRange parseRange(JsonObject json) {
        TCRange range = new TCRange();
        
        // start and end are each optional and must be JSON objects. Any line or column that is
        // absent keeps the value set by the TCRange constructor.
        if (json.has("start") && json.get("start").isJsonObject()) {
            JsonObject startObj = json.getAsJsonObject("start");
            if (startObj.has("line")) {
                range.start.line = startObj.get("line").getAsInt();
            }
            if (startObj.has("column")) {
                range.start.column = startObj.get("column").getAsInt();
            }
        }
        
        if (json.has("end") && json.get("end").isJsonObject()) {
            JsonObject endObj = json.getAsJsonObject("end");
            if (endObj.has("line")) {
                range.end.line = endObj.get("line").getAsInt();
            }
            if (endObj.has("column")) {
                range.end.column = endObj.get("column").getAsInt();
            }
        }
        
        return range;
    }
    
    /**
     * 解析TLYClass对象<br>
     * <p>
     * 从JSON中解析TLYClass对象<br>
     * 
     * @param json JSON对象
     * @return 解析得到的TLYClass对象
     */
    private static TLYClass parseTLYClass(JsonObject json) {
        TLYClass cls = new TLYClass();
        
        // Unlike start and end, "range" is cast without a type check, so when present it must be a
        // JSON object.
        if (json.has("range")) {
            cls.range = parseRange(json.getAsJsonObject("range"));
        }
        
        if (json.has("className")) {
            cls.className = json.get("className").getAsString();
        }
        
        return cls;
    }
    
    /**
     * 解析TLYProperty对象<br>
     * <p>
     * 从JSON中解析TLYProperty对象<br>
     * 
     * @param json JSON对象
     * @return 解析得到的TLYProperty对象
     */
    private static TLYProperty parseTLYProperty(JsonObject json) {
        TLYProperty prop = new TLYProperty();
        
        if (json.has("range")) {
            prop.range = parseRange(json.getAsJsonObject("range"));
        }
        
        // "isAt" is read as a JSON boolean. Leaving it out keeps the field's default.
        if (json.has("isAt")) {
            prop.isAt = json.get("isAt").getAsBoolean();
        }
        
        if (json.has("propName")) {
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
                // An explicit JSON null stores null. A JSON object or array matches no branch, so
                // value keeps its default.
                if (valueJson.isJsonNull()) {
                    propValue.value = null;
                } else if (valueJson.isJsonPrimitive()) {
                    JsonPrimitive prim = valueJson.getAsJsonPrimitive();
                    if (prim.isBoolean()) {
                        propValue.value = prim.getAsBoolean();
                    } else if (prim.isNumber()) {
                        // Integer or float is chosen from the literal text, not the numeric value.
                        // For example, 42 becomes Integer 42, while 2.0 becomes Float 2.0f even
                        // though it is whole. The float path keeps only single precision.
                        String numStr = prim.getAsString();
                        if (numStr.contains(".")) {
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
    
    /**
     * 解析TLYEntity对象<br>
     * <p>
     * 从JSON中解析TLYEntity对象<br>
     * 
     * @param json JSON对象
     * @param parent 父元素
     * @return 解析得到的TLYEntity对象
     */
    private static TLYEntity parseTLYEntity(JsonObject json, TLYEntity parent) {
        TLYEntity entity = new TLYEntity();
        // The parent is set first so that the recursive calls below can pass this entity as their
        // parent.
        entity.parent = parent;
        
        if (json.has("range")) {
            entity.range = parseRange(json.getAsJsonObject("range"));
        }
        
        if (json.has("class") && json.get("class").isJsonObject()) {
            entity.typeClass = parseTLYClass(json.getAsJsonObject("class"));
        }
        
        if (json.has("nameProp") && json.get("nameProp").isJsonObject()) {
            entity.nameProp = parseTLYProperty(json.getAsJsonObject("nameProp"));
        }
        
        // Array elements that are not JSON objects are skipped silently, so the list keeps only
        // well-formed entries in their original order.
        if (json.has("properties") && json.get("properties").isJsonArray()) {
            JsonArray propertiesArray = json.getAsJsonArray("properties");
            for (JsonElement propertyObj : propertiesArray) {
                if (propertyObj.isJsonObject()) {
                    entity.properties.add(parseTLYProperty(propertyObj.getAsJsonObject()));
                }
            }
        }
        
        if (json.has("children") && json.get("children").isJsonArray()) {
            JsonArray childrenArray = json.getAsJsonArray("children");
            for (JsonElement childObj : childrenArray) {
                if (childObj.isJsonObject()) {
                    // Recursion depth follows the nesting depth of the JSON. Each child's parent
                    // is this entity.
                    TLYEntity child = parseTLYEntity(childObj.getAsJsonObject(), entity);
                    entity.children.add(child);
                }
            }
        }
        
        return entity;
    }
}
