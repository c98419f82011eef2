/*
 * Builds a Gson that writes several value types as the integer from their getValue() and reads
 * them back through fromValue(int). It also adds custom handling for URIs, Files, AndroidLib,
 * TLYPropertyValue and TCProjectEdit. Only TCSourceVersion, TCLogLevel and TCTaskKind get adapters
 * in both directions; every other registered type gets one, so the other direction uses Gson's
 * default for that type. Nested values such as TCRange and TCTextEdit are handed back to the
 * deserialization context, so they go through this same configured Gson.
 */
package cn.ixvonor.compiler.util;

import cn.ixvonor.compiler.component.TCBuildProfile;
import cn.ixvonor.compiler.component.TCFriendlyNameKind;
import cn.ixvonor.compiler.component.TCTargetPlatform;
import cn.ixvonor.compiler.foundation.TCLogLevel;
import cn.ixvonor.compiler.foundation.TCRange;
import cn.ixvonor.compiler.foundation.TCSourceVersion;
import cn.ixvonor.compiler.foundation.TCTaskKind;
import cn.ixvonor.compiler.ide.TCCompletionItemKind;
import cn.ixvonor.compiler.ide.TCElementKind;
import cn.ixvonor.compiler.ide.TCElementTag;
import cn.ixvonor.compiler.ide.TCMarkupKind;
import cn.ixvonor.compiler.ide.TCProjectEdit;
import cn.ixvonor.compiler.ide.TCSmartEnterKind;
import cn.ixvonor.compiler.ide.TCTLYSerializeFormat;
import cn.ixvonor.compiler.ide.TCTextEdit;
import cn.ixvonor.compiler.ide.tly.TLYPropertyValue;
import cn.ixvonor.compiler.platform.android.AndroidLib;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * JSON工具
 */
public class TCJsonUtil {

    /**
     * Returns a new Gson on each call. serializeSpecialFloatingPointValues lets NaN and infinite
     * numbers be written instead of making Gson throw.
     */
    public static Gson makeGson() {
        return new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                //=====typeAdapter=====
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
                .registerTypeAdapter(TCProjectEdit.class, new ProjectEditDeserializer())
                .registerTypeAdapter(TLYPropertyValue.class, new TLYPropertyValueDeserializer())

                .registerTypeAdapter(URI.class, new URISerializer())
                .registerTypeAdapter(File.class, new FileSerializer())
                .registerTypeAdapter(AndroidLib.class, new AndroidLibDeserializer())
                .create();
    }

    /**
     * Writes the value as a bare JSON number taken from getValue(), which
     * SourceVersionDeserializer turns back into a value through fromValue.
     */
    private static class SourceVersionSerializer implements JsonSerializer<TCSourceVersion> {
        @Override
        public JsonElement serialize(TCSourceVersion src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getValue());
        }
    }

    private static class SourceVersionDeserializer implements JsonDeserializer<TCSourceVersion> {
        @Override
        public TCSourceVersion deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // getAsInt accepts a number or a numeric string and throws for an object or a
            // non-numeric string, which fails the whole parse.
            int value = json.getAsInt();
            return TCSourceVersion.fromValue(value);
        }
    }

    private static class LogLevelSerializer implements JsonSerializer<TCLogLevel> {
        @Override
        public JsonElement serialize(TCLogLevel src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getValue());
        }
    }

    private static class LogLevelDeserializer implements JsonDeserializer<TCLogLevel> {
        @Override
        public TCLogLevel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Same integer mapping as for TCSourceVersion; turning the number into a level is left
            // entirely to fromValue.
            int value = json.getAsInt();
            return TCLogLevel.fromValue(value);
        }
    }

    private static class TaskKindSerializer implements JsonSerializer<TCTaskKind> {
        @Override
        public JsonElement serialize(TCTaskKind src, Type typeOfSrc, JsonSerializationContext context) {
            // Written as a plain integer, which TaskKindDeserializer below reverses.
            return new JsonPrimitive(src.getValue());
        }
    }

    private static class TaskKindDeserializer implements JsonDeserializer<TCTaskKind> {
        @Override
        public TCTaskKind deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            int value = json.getAsInt();
            return TCTaskKind.fromValue(value);
        }
    }

    private static class TargetPlatformSerializer implements JsonSerializer<TCTargetPlatform> {
        @Override
        public JsonElement serialize(TCTargetPlatform src, Type typeOfSrc, JsonSerializationContext context) {
            // Written as an integer only; makeGson registers no matching deserializer for
            // platforms.
            return new JsonPrimitive(src.getValue());
        }
    }

    private static class FriendlyNameKindSerializer implements JsonSerializer<TCFriendlyNameKind> {
        @Override
        public JsonElement serialize(TCFriendlyNameKind src, Type typeOfSrc, JsonSerializationContext context) {
            // Same one-way integer form, with no deserializer registered for friendly name kinds.
            return new JsonPrimitive(src.getValue());
        }
    }

    private static class BuildProfileSerializer implements JsonSerializer<TCBuildProfile> {
        @Override
        public JsonElement serialize(TCBuildProfile src, Type typeOfSrc, JsonSerializationContext context) {
            // Build profiles are likewise only written, as their integer value.
            return new JsonPrimitive(src.getValue());
        }
    }

    private static class CompletionItemKindDeserializer implements JsonDeserializer<TCCompletionItemKind> {
        @Override
        public TCCompletionItemKind deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Reads the integer code; nothing registered here writes completion item kinds back in
            // this form.
            int value = json.getAsInt();
            return TCCompletionItemKind.fromValue(value);
        }
    }

    private static class MarkupKindDeserializer implements JsonDeserializer<TCMarkupKind> {
        @Override
        public TCMarkupKind deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            int value = json.getAsInt();
            return TCMarkupKind.fromValue(value);
        }
    }

    private static class ElementKindDeserializer implements JsonDeserializer<TCElementKind> {
        @Override
        public TCElementKind deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            int value = json.getAsInt();
            // The number is mapped to an element kind only through fromValue, as in the other
            // readers.
            return TCElementKind.fromValue(value);
        }
    }

    private static class ElementTagDeserializer implements JsonDeserializer<TCElementTag> {
        @Override
        public TCElementTag deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            int value = json.getAsInt();
            return TCElementTag.fromValue(value);
        }
    }

    private static class TLYSerializeFormatDeserializer implements JsonDeserializer<TCTLYSerializeFormat> {
        @Override
        public TCTLYSerializeFormat deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            int value = json.getAsInt();
            // The integer read here selects the TLY serialize format through fromValue.
            return TCTLYSerializeFormat.fromValue(value);
        }
    }

    private static class SmartEnterKindDeserializer implements JsonDeserializer<TCSmartEnterKind> {
        @Override
        public TCSmartEnterKind deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            int value = json.getAsInt();
            // Smart-enter kinds follow the same integer-to-value mapping through fromValue.
            return TCSmartEnterKind.fromValue(value);
        }
    }

    private static class URISerializer implements JsonSerializer<URI> {

        @Override
        public JsonElement serialize(URI src, Type typeOfSrc, JsonSerializationContext context) {
            try {
                // A plus in a URI is a plus, not a form-encoded space.
                String decodedString = URLDecoder.decode(src.toString().replace("+", "%2B"), StandardCharsets.UTF_8.name());
                return new JsonPrimitive(decodedString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Falls back to the raw string. The checked exception comes from the charset-name
                // overload of URLDecoder.decode, even though UTF-8 is a standard charset.
                return new JsonPrimitive(src.toString());
            }
        }
    }

    private static class FileSerializer implements JsonSerializer<File> {

        @Override
        public JsonElement serialize(File src, Type typeOfSrc, JsonSerializationContext context) {
            // The absolute path resolves a relative File against the current working directory, so
            // the written string does not depend on where it is later read.
            return new JsonPrimitive(src.getAbsolutePath());
        }
    }

    private static class AndroidLibDeserializer implements JsonDeserializer<AndroidLib> {

        @Override
        public AndroidLib deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonObject throws IllegalStateException if the element is not an object. If the
            // file or compileOnly key is missing, get returns null and the following call throws.
            JsonObject object = json.getAsJsonObject();
            AndroidLib res = new AndroidLib();
            // The path string is used exactly as written, so the absolute paths from
            // FileSerializer come back unchanged.
            res.file = new File(object.get("file").getAsString());
            res.compileOnly = object.get("compileOnly").getAsBoolean();
            return res;
        }
    }

    private static class TLYPropertyValueDeserializer implements JsonDeserializer<TLYPropertyValue> {

        @Override
        public TLYPropertyValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Shape mismatches do not throw here; each case returns this object holding only the
            // parts that could be read.
            TLYPropertyValue object = new TLYPropertyValue();
            // Anything other than a JSON object yields an empty TLYPropertyValue instead of an
            // error.
            if (json == null || !json.isJsonObject()) {
                return object;
            }
            JsonObject jsonObject = json.getAsJsonObject();
            // range is read only when it is an object, through the context so TCRange uses this
            // Gson's normal handling; otherwise it keeps its initial state.
            if (jsonObject.has("range")
                    && jsonObject.get("range").isJsonObject()) {
                object.range = context.deserialize(jsonObject.get("range"), TCRange.class);
            }
            // Without a value key, value is left untouched, unlike the explicit null set below for
            // a present but unusable value.
            if (!jsonObject.has("value")) {
                return object;
            }

            JsonElement jsonValue = jsonObject.get("value");
            // JSON null, arrays and objects all set value to null, while a range read above is
            // kept.
            if (jsonValue == null
                    || jsonValue.isJsonNull()
                    || !jsonValue.isJsonPrimitive()) {
                object.value = null;
                return object;
            }

            JsonPrimitive primitive = jsonValue.getAsJsonPrimitive();
            // JSON true or false becomes a Boolean.
            if (primitive.isBoolean()) {
                object.value = primitive.getAsBoolean();
            } else if (primitive.isNumber()) {
                // 含小数点或指数的数字按浮点数处理，否则按整数处理
                String str = primitive.getAsString();
                // Decides by the number's text. For example, 3 becomes Integer 3, 3.0 becomes
                // Float 3.0, and 1e3 becomes Float 1000.0.
                if (str.contains(".") || str.contains("e") || str.contains("E")) {
                    // Stored as a Float, so decimal values keep only float precision.
                    object.value = primitive.getAsFloat();
                } else {
                    object.value = primitive.getAsInt();
                }
            } else if (primitive.isString()) {
                // Strings are kept as they are. A JsonPrimitive is always a boolean, number or
                // string, so one of these three branches runs.
                object.value = primitive.getAsString();
            }
            return object;
        }
    }

    /**
     * Collects text edits per file URI into an insertion-ordered map, merging entries that repeat
     * the same URI.
     */
    private static class ProjectEditDeserializer implements JsonDeserializer<TCProjectEdit> {

        @Override
        public TCProjectEdit deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            TCProjectEdit edit = new TCProjectEdit();
            // Created before any checks, so input without fileEdits still returns an empty,
            // non-null map.
            edit.fileEdits = new LinkedHashMap<>();

            JsonObject object = json.getAsJsonObject();
            // A missing fileEdits key gives null here and an empty result. The outer element must
            // be an object, or getAsJsonObject throws.
            JsonArray fileEdits = object.getAsJsonArray("fileEdits");
            if (fileEdits == null) {
                return edit;
            }

            for (JsonElement element : fileEdits) {
                JsonObject obj = element.getAsJsonObject();
                // URI.create throws IllegalArgumentException for a malformed uri string, which
                // fails the whole parse.
                URI uri = URI.create(obj.get("uri").getAsString());
                // The edits array goes through the context, so TCTextEdit uses this Gson's normal
                // handling.
                TCTextEdit[] textEdits = context.deserialize(obj.get("edits"), TCTextEdit[].class);
                // For example, two entries with the same uri holding 2 and 1 edits give one map
                // entry whose list has 3 edits, in the order they appeared.
                List<TCTextEdit> list = edit.fileEdits.get(uri);
                if (list == null) {
                    list = new ArrayList<>();
                    edit.fileEdits.put(uri, list);
                }
                // Appends rather than replaces, which is what merges a repeated URI into the
                // earlier list.
                Collections.addAll(list, textEdits);
            }
            return edit;
        }
    }
}
