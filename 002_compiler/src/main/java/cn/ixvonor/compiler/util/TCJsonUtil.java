/*
 * Builds the Gson instance used to turn compiler values to and from JSON. Most of the compiler's
 * enum-like types are written or read as the integer from their getValue and fromValue methods,
 * not as names. Some types get only a serializer and others only a deserializer. For a direction
 * with no adapter registered here, Gson uses its default handling for that type. URI and File
 * values are written as plain strings: a percent-decoded URI and an absolute path.
 */
package cn.ixvonor.compiler.util;

import cn.ixvonor.compiler.component.TCBuildProfile;
import cn.ixvonor.compiler.component.TCFriendlyNameKind;
import cn.ixvonor.compiler.component.TCTargetPlatform;
import cn.ixvonor.compiler.foundation.TCLogLevel;
import cn.ixvonor.compiler.foundation.TCSourceVersion;
import cn.ixvonor.compiler.foundation.TCTaskKind;
import cn.ixvonor.compiler.ide.TCCompletionItemKind;
import cn.ixvonor.compiler.ide.TCElementKind;
import cn.ixvonor.compiler.ide.TCElementTag;
import cn.ixvonor.compiler.ide.TCMarkupKind;
import cn.ixvonor.compiler.ide.TCSmartEnterKind;
import cn.ixvonor.compiler.ide.TCTLYSerializeFormat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** Json解析工具类<br>
 * <p>
 * 
 */
public class TCJsonUtil {
    /** 创建Gson解析器<br>
     * <p>
     * 
     * @return 创建的Gson解析器
     */
    public static Gson makeGson() {
        // serializeSpecialFloatingPointValues lets NaN and Infinity be written out instead of Gson
        // throwing. TCSourceVersion, TCLogLevel and TCTaskKind each get both a serializer and a
        // deserializer, so their integer code is used in both directions.
        Gson gson = new GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .registerTypeAdapter(TCSourceVersion.class, new SourceVersionSerializer())
        .registerTypeAdapter(TCSourceVersion.class, new SourceVersionDeserializer())
        .registerTypeAdapter(TCLogLevel.class, new LogLevelSerializer())
        .registerTypeAdapter(TCLogLevel.class, new LogLevelDeserializer())
        .registerTypeAdapter(TCTaskKind.class, new TaskKindSerializer())
        .registerTypeAdapter(TCTaskKind.class, new TaskKindDeserializer())
        .registerTypeAdapter(TCTargetPlatform.class, new TargetPlatformSerializer())
        .registerTypeAdapter(TCFriendlyNameKind.class, new FriendlyNameKindSerializer())
        .registerTypeAdapter(TCBuildProfile.class, new BuildProfileSerializer())
        .registerTypeAdapter(TCCompletionItemKind.class, new CompletionItemKindDeserializer())
        .registerTypeAdapter(TCMarkupKind.class, new MarkupKindDeserializer())
        .registerTypeAdapter(TCElementKind.class, new ElementKindDeserializer())
        .registerTypeAdapter(TCElementTag.class, new ElementTagDeserializer())
        .registerTypeAdapter(TCTLYSerializeFormat.class, new TLYSerializeFormatDeserializer())
        .registerTypeAdapter(TCSmartEnterKind.class, new SmartEnterKindDeserializer())
        .registerTypeAdapter(URI.class, new URISerializer())
        .registerTypeAdapter(File.class, new FileSerializer())
        .create();
        // A new Gson is built on every call, with no caching. Callers that convert often may want
        // to keep the result.
        return gson;
    }
    
    /** 源代码版本类型序列化器<br>
     * <p>
     * 
     */
    private static class SourceVersionSerializer implements JsonSerializer<TCSourceVersion> {
        @Override
        public JsonElement serialize(TCSourceVersion src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the numeric code from getValue. Gson writes JSON null itself for a null
            // field, so src is non-null here.
            return new JsonPrimitive(src.getValue());
        }
    }
    
    /** 源代码版本类型反序列化器<br>
     * <p>
     * 
     */
    private static class SourceVersionDeserializer implements JsonDeserializer<TCSourceVersion> {
        @Override
        public TCSourceVersion deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsInt throws for a JSON object, and for an array that does not hold exactly one
            // element. A JSON null becomes null before this method is reached. Which code maps to
            // which constant is decided by fromValue.
            int intValue = json.getAsInt();
            return TCSourceVersion.fromValue(intValue);
        }
    }
    
    /** 日志级别类型序列化器<br>
     * <p>
     * 
     */
    private static class LogLevelSerializer implements JsonSerializer<TCLogLevel> {
        @Override
        public JsonElement serialize(TCLogLevel src, Type typeOfSrc, JsonSerializationContext context) {
            // Log levels use the same integer-code format as source versions, so a level written
            // here reads back through LogLevelDeserializer.
            return new JsonPrimitive(src.getValue());
        }
    }
    
    /** 日志级别类型反序列化器<br>
     * <p>
     * 
     */
    private static class LogLevelDeserializer implements JsonDeserializer<TCLogLevel> {
        @Override
        public TCLogLevel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int intValue = json.getAsInt();
            return TCLogLevel.fromValue(intValue);
        }
    }
    
    /** 任务类型序列化器<br>
     * <p>
     * 
     */
    private static class TaskKindSerializer implements JsonSerializer<TCTaskKind> {
        @Override
        public JsonElement serialize(TCTaskKind src, Type typeOfSrc, JsonSerializationContext context) {
            // Task kinds are also encoded as their integer code in both directions.
            return new JsonPrimitive(src.getValue());
        }
    }
    
    /** 任务类型反序列化器<br>
     * <p>
     * 
     */
    private static class TaskKindDeserializer implements JsonDeserializer<TCTaskKind> {
        @Override
        public TCTaskKind deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int intValue = json.getAsInt();
            return TCTaskKind.fromValue(intValue);
        }
    }
    
    /** 目标平台类型序列化器<br>
     * <p>
     * 
     */
    private static class TargetPlatformSerializer implements JsonSerializer<TCTargetPlatform> {
        @Override
        public JsonElement serialize(TCTargetPlatform src, Type typeOfSrc, JsonSerializationContext context) {
            // Only a serializer is registered for the target platform. Reading an options file
            // therefore relies on Gson's default handling of this type, not on the integer code.
            return new JsonPrimitive(src.getValue());
        }
    }
    
    /** 友好名称类型序列化器<br>
     * <p>
     * 
     */
    private static class FriendlyNameKindSerializer implements JsonSerializer<TCFriendlyNameKind> {
        @Override
        public JsonElement serialize(TCFriendlyNameKind src, Type typeOfSrc, JsonSerializationContext context) {
            // Write-only, like the platform: the integer code goes out, and reading uses Gson's
            // default.
            return new JsonPrimitive(src.getValue());
        }
    }
    
    /** 内容类型序列化器<br>
     * <p>
     * 
     */
    private static class BuildProfileSerializer implements JsonSerializer<TCBuildProfile> {
        @Override
        public JsonElement serialize(TCBuildProfile src, Type typeOfSrc, JsonSerializationContext context) {
            // Build profiles are also write-only here. The profile field in the options is read
            // through Gson's default handling.
            return new JsonPrimitive(src.getValue());
        }
    }
    
    /** 自动补全类型反序列化器<br>
     * <p>
     * 
     */
    private static class CompletionItemKindDeserializer implements JsonDeserializer<TCCompletionItemKind> {
        @Override
        public TCCompletionItemKind deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Completion item kinds are only read here. Writing them uses Gson's default form,
            // which need not match the integer accepted here.
            int intValue = json.getAsInt();
            return TCCompletionItemKind.fromValue(intValue);
        }
    }
    
    /** 文档类型反序列化器<br>
     * <p>
     * 
     */
    private static class MarkupKindDeserializer implements JsonDeserializer<TCMarkupKind> {
        @Override
        public TCMarkupKind deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int intValue = json.getAsInt();
            // Same integer-code rule: a string or object value makes getAsInt throw, not fall
            // back.
            return TCMarkupKind.fromValue(intValue);
        }
    }
    
    /** 元素类型反序列化器<br>
     * <p>
     * 
     */
    private static class ElementKindDeserializer implements JsonDeserializer<TCElementKind> {
        @Override
        public TCElementKind deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int intValue = json.getAsInt();
            return TCElementKind.fromValue(intValue);
        }
    }
    
    /** 元素标签反序列化器<br>
     * <p>
     * 
     */
    private static class ElementTagDeserializer implements JsonDeserializer<TCElementTag> {
        @Override
        public TCElementTag deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Element tags are read from integer codes only. No matching serializer is registered.
            int intValue = json.getAsInt();
            return TCElementTag.fromValue(intValue);
        }
    }
    
    /** TLY序列化格式反序列化器<br>
     * <p>
     * 
     */
    private static class TLYSerializeFormatDeserializer implements JsonDeserializer<TCTLYSerializeFormat> {
        @Override
        public TCTLYSerializeFormat deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int intValue = json.getAsInt();
            // Read-only like the other IDE types. A non-numeric value makes getAsInt throw.
            return TCTLYSerializeFormat.fromValue(intValue);
        }
    }
    
    /** 快速输入类型反序列化器<br>
     * <p>
     * 
     */
    private static class SmartEnterKindDeserializer implements JsonDeserializer<TCSmartEnterKind> {
        @Override
        public TCSmartEnterKind deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int intValue = json.getAsInt();
            // Last of the read-only IDE enum adapters. It converts the integer with fromValue, as
            // the others do.
            return TCSmartEnterKind.fromValue(intValue);
        }
    }
    
    /** URI序列化器<br>
     * <p>
     * 
     */
    private static class URISerializer implements JsonSerializer<URI> {
        @Override
        public JsonElement serialize(URI src, Type typeOfSrc, JsonSerializationContext context) {
            try {
                // A plus in a URI is a plus, not a form-encoded space.
                String decoded = URLDecoder.decode(src.toString().replace("+", "%2B"), StandardCharsets.UTF_8.name());
                return new JsonPrimitive(decoded);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is required of every Java runtime, so this branch only applies if
                // the charset lookup fails. It then falls back to the undecoded URI text.
                e.printStackTrace();
                return new JsonPrimitive(src.toString());
            }
        }
    }
    
    /** 文件序列化器<br>
     * <p>
     * 
     */
    private static class FileSerializer implements JsonSerializer<File> {
        @Override
        public JsonElement serialize(File src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes getAbsolutePath, so a relative File is resolved against the JVM's working
            // directory at the time of writing. No File deserializer is registered here.
            return new JsonPrimitive(src.getAbsolutePath());
        }
    }
}
