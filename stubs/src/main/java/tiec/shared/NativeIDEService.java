package tiec.shared;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the native library tiec_shared: TCIDEService's native side. Each
 * service holds its own documents, keyed by their URL-decoded URI, and answers from them.
 */
final class NativeIDEService
{
    // TCCompletionItemKind values
    private static final int KEYWORD_ITEM = 0;
    private static final int CLASS_ITEM = 2;
    private static final int VARIABLE_ITEM = 3;
    private static final int METHOD_ITEM = 4;
    private static final int EVENT_ITEM = 7;
    private static final int MARKDOWN = 1;
    private static final int JSON_FORMAT = 1;
    private static final Pattern TLY_PROPERTY = Pattern.compile("([^\\s{},=@\"]+)\\s*=");

    private final NativeContext context;
    private final Map<String, Doc> docs = new LinkedHashMap<>();
    private volatile boolean cancelled;

    private NativeIDEService(NativeContext context)
    {
        this.context = context;
    }

    private static NativeIDEService service(long handle)
    {
        return Shared.get(handle);
    }

    /**
     * The URI with its escapes decoded; a plus stays a plus, as in a URI. A URI that comes
     * already decoded (a lone %) is its own key.
     */
    private static String key(String uri)
    {
        try
        {
            return URLDecoder.decode(uri.replace("+", "%2B"), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
        catch (IllegalArgumentException e)
        {
            return uri;
        }
    }

    private Doc doc(String uri)
    {
        return docs.get(key(uri));
    }

    private void put(Doc doc)
    {
        docs.put(key(doc.uri), doc);
    }

    private static String nameOf(String uri)
    {
        String key = key(uri);
        return key.substring(key.lastIndexOf('/') + 1);
    }

    static long nativeMakeIDEService(long contextHandle)
    {
        return Shared.put(new NativeIDEService(Shared.get(contextHandle)));
    }

    static void nativeFinalize(long handle)
    {
        Shared.drop(handle);
    }

    static boolean nativeCompileFiles(long handle, String[] paths)
    {
        return service(handle).compile(Doc.inputs(paths));
    }

    static boolean nativeCompileSources(long handle, Object[] sources)
    {
        return service(handle).compile(Doc.inputs(sources));
    }

    /**
     * Loads and checks each document; false on an error or when cancelled.
     */
    private boolean compile(List<Supplier<Doc>> inputs)
    {
        cancelled = false;
        boolean failed = false;
        for (Supplier<Doc> input : inputs)
        {
            if (cancelled)
                return false;
            Doc doc = input.get();
            put(doc);
            failed |= Doc.hasError(doc.check(context.lintDisable));
        }
        return !failed;
    }

    static void nativeCancel(long handle)
    {
        service(handle).cancelled = true;
    }

    static void nativeDidCreateSource(long handle, String uri, String content)
    {
        service(handle).put(new Doc(uri, nameOf(uri), content));
    }

    static void nativeDidChangeSource(long handle, String uri, String content)
    {
        nativeDidCreateSource(handle, uri, content);
    }

    static void nativeDidChangeSourceIncremental(long handle, String uri, String changeJson)
    {
        NativeIDEService service = service(handle);
        Doc doc = service.doc(uri);
        if (doc == null)
            return;
        JsonObject change = JsonParser.parseString(changeJson).getAsJsonObject();
        JsonObject range = change.getAsJsonObject("range");
        int start = offset(doc, range.getAsJsonObject("start"));
        int end = offset(doc, range.getAsJsonObject("end"));
        String text = doc.text.substring(0, start) + change.get("newText").getAsString() + doc.text.substring(end);
        service.put(new Doc(doc.uri, doc.name, text));
    }

    private static int offset(Doc doc, JsonObject position)
    {
        return doc.offset(position.get("line").getAsInt(), position.get("column").getAsInt());
    }

    static void nativeDidDeleteSource(long handle, String uri)
    {
        service(handle).docs.remove(key(uri));
    }

    static void nativeDidRenameSource(long handle, String oldUri, String newUri)
    {
        NativeIDEService service = service(handle);
        Doc doc = service.docs.remove(key(oldUri));
        if (doc != null)
            service.put(new Doc(newUri, nameOf(newUri), doc.text));
    }

    /**
     * The document, line and identifier of a cursor's params.
     */
    private final class Cursor
    {
        final JsonObject params;
        final Doc doc;
        final int line;
        final int column;
        final int[] word;

        Cursor(String paramsJson)
        {
            params = JsonParser.parseString(paramsJson).getAsJsonObject();
            doc = doc(params.get("uri").getAsString());
            JsonObject position = params.getAsJsonObject("position");
            line = position.get("line").getAsInt();
            column = position.get("column").getAsInt();
            word = doc == null ? null : doc.wordAt(line, column);
        }

        JsonObject wordRange()
        {
            return Shared.range(line, word[0], line, word[1]);
        }

        /**
         * The declaration of the word, in this document first; null when it is not declared.
         */
        Doc.Decl decl()
        {
            return word == null ? null : find(doc.lines.get(line).substring(word[0], word[1]), 0, doc);
        }
    }

    private Doc.Decl find(String name, int kind, Doc first)
    {
        Doc.Decl decl = first == null ? null : first.find(name, kind);
        for (Iterator<Doc> rest = docs.values().iterator(); decl == null && rest.hasNext(); )
            decl = rest.next().find(name, kind);
        return decl;
    }

    private static String result(String key, JsonElement value)
    {
        JsonObject result = new JsonObject();
        result.add(key, value);
        return result.toString();
    }

    private static JsonArray array(List<JsonObject> items)
    {
        JsonArray array = new JsonArray();
        for (JsonObject item : items)
            array.add(item);
        return array;
    }

    private static JsonObject item(int kind, String label, String detail)
    {
        JsonObject item = new JsonObject();
        item.addProperty("kind", kind);
        item.addProperty("label", label);
        item.addProperty("detail", detail);
        item.addProperty("insertText", label);
        return item;
    }

    private static String partial(JsonObject params)
    {
        JsonElement partial = params.get("partial");
        return partial == null ? "" : partial.getAsString();
    }

    static String nativeComplete(long handle, String params)
    {
        Cursor cursor = service(handle).new Cursor(params);
        if (cursor.doc == null)
            return null;
        String partial = partial(cursor.params);
        JsonArray items = new JsonArray();
        for (String keyword : Doc.KEYWORDS)
        {
            if (keyword.startsWith(partial))
                items.add(item(KEYWORD_ITEM, keyword, null));
        }
        for (Doc.Decl decl : cursor.doc.decls)
        {
            if (decl.name.startsWith(partial))
            {
                int kind = decl.kind == Doc.CLASS ? CLASS_ITEM : decl.kind == Doc.VARIABLE ? VARIABLE_ITEM
                        : decl.kind == Doc.COMMON_METHOD ? METHOD_ITEM : EVENT_ITEM;
                items.add(item(kind, decl.name, decl.lineText()));
            }
        }
        return result("items", items);
    }

    static String nativeHover(long handle, String params)
    {
        Doc.Decl decl = service(handle).new Cursor(params).decl();
        if (decl == null)
            return null;
        JsonObject content = new JsonObject();
        content.addProperty("kind", MARKDOWN);
        content.addProperty("text", "```\n" + decl.lineText() + "\n```");
        return content.toString();
    }

    static String nativeLintFile(long handle, String uri)
    {
        NativeIDEService service = service(handle);
        Doc doc = service.doc(uri);
        return doc == null ? null : result("diagnostics", array(doc.check(service.context.lintDisable)));
    }

    static String nativeLintAll(long handle)
    {
        NativeIDEService service = service(handle);
        service.cancelled = false;
        List<JsonObject> diagnostics = new ArrayList<>();
        for (Doc doc : new ArrayList<>(service.docs.values()))
        {
            if (service.cancelled)
                break;
            diagnostics.addAll(doc.check(service.context.lintDisable));
        }
        return result("diagnostics", array(diagnostics));
    }

    static String nativeHighlight(long handle, String uri)
    {
        NativeIDEService service = service(handle);
        Doc doc = service.doc(uri);
        if (doc == null)
            return null;
        JsonArray highlights = new JsonArray();
        for (int i = 0; i < doc.lines.size(); i++)
        {
            for (int[] word : Doc.words(doc.lines.get(i)))
            {
                Doc.Decl decl = service.find(doc.lines.get(i).substring(word[0], word[1]), 0, doc);
                if (decl != null)
                {
                    JsonObject highlight = new JsonObject();
                    highlight.add("range", Shared.range(i, word[0], i, word[1]));
                    highlight.addProperty("kind", decl.kind);
                    highlights.add(highlight);
                }
            }
        }
        return result("highlights", highlights);
    }

    static String nativeFormat(long handle, String uri)
    {
        Doc doc = service(handle).doc(uri);
        return doc == null ? null : result("edits", doc.formatEdits());
    }

    static String nativeFormatText(String text)
    {
        return new Doc("", "", text).formatted();
    }

    static String nativeSourceElements(long handle, String uri)
    {
        Doc doc = service(handle).doc(uri);
        if (doc == null)
            return null;
        JsonArray elements = new JsonArray();
        for (Doc.Decl decl : doc.roots)
            elements.add(decl.element());
        return result("elements", elements);
    }

    static String nativeWorkspaceElements(long handle, String query)
    {
        JsonObject elements = new JsonObject();
        for (Doc doc : service(handle).docs.values())
        {
            JsonArray found = new JsonArray();
            for (Doc.Decl decl : doc.decls)
            {
                if (decl.name.contains(query))
                    found.add(decl.info());
            }
            if (found.size() > 0)
                elements.add(doc.uri, found);
        }
        return result("elements", elements);
    }

    static String nativeSignatureHelp(long handle, String params)
    {
        NativeIDEService service = service(handle);
        Cursor cursor = service.new Cursor(params);
        String line = cursor.params.get("lineText").getAsString();
        line = line.substring(0, Math.min(cursor.column, line.length()));
        int depth = 0;
        int commas = 0;
        int open = line.length() - 1;
        for (; open >= 0 && !(line.charAt(open) == '(' && depth == 0); open--)
        {
            char c = line.charAt(open);
            depth += c == ')' ? 1 : c == '(' ? -1 : 0;
            commas += c == ',' && depth == 0 ? 1 : 0;
        }
        String before = line.substring(0, Math.max(open, 0)).trim();
        List<int[]> words = Doc.words(before);
        if (open < 0 || words.isEmpty() || words.get(words.size() - 1)[1] != before.length())
            return null;
        Doc.Decl method = service.find(before.substring(words.get(words.size() - 1)[0]), Doc.COMMON_METHOD, cursor.doc);
        if (method == null)
            return null;
        String signature = method.lineText().substring(method.keyword.length()).trim();
        int start = signature.indexOf('(');
        int end = signature.indexOf(')', start);
        String[] parameters = signature.substring(start + 1, end < 0 ? signature.length() : end).split(",");
        JsonObject help = new JsonObject();
        help.addProperty("signature", signature);
        help.addProperty("activeParameter", commas < parameters.length ? parameters[commas].trim() : null);
        return help.toString();
    }

    private static JsonObject location(String uri, JsonObject range)
    {
        JsonObject location = new JsonObject();
        location.addProperty("uri", uri);
        location.add("range", range);
        return location;
    }

    static String nativeFindDefinition(long handle, String params)
    {
        Cursor cursor = service(handle).new Cursor(params);
        Doc.Decl decl = cursor.decl();
        if (decl == null)
            return null;
        JsonObject definition = new JsonObject();
        definition.add("identifierRange", cursor.wordRange());
        definition.add("location", location(decl.doc.uri, decl.nameRange()));
        return definition.toString();
    }

    static String nativeFindReferences(long handle, String params)
    {
        NativeIDEService service = service(handle);
        Cursor cursor = service.new Cursor(params);
        Doc.Decl decl = cursor.decl();
        if (decl == null)
            return null;
        JsonArray locations = new JsonArray();
        for (Doc doc : service.docs.values())
        {
            for (JsonObject range : doc.occurrences(decl.name))
                locations.add(location(doc.uri, range));
        }
        JsonObject references = new JsonObject();
        references.add("identifierRange", cursor.wordRange());
        references.add("locations", locations);
        return references.toString();
    }

    static String nativePrepareRename(long handle, String params)
    {
        Cursor cursor = service(handle).new Cursor(params);
        Doc.Decl decl = cursor.decl();
        if (decl == null)
            return null;
        JsonObject info = new JsonObject();
        info.addProperty("name", decl.name);
        info.add("range", cursor.wordRange());
        info.addProperty("kind", decl.kind);
        return info.toString();
    }

    static String nativeRename(long handle, String params, String newName)
    {
        NativeIDEService service = service(handle);
        Doc.Decl decl = service.new Cursor(params).decl();
        if (decl == null)
            return null;
        JsonArray fileEdits = new JsonArray();
        for (Doc doc : service.docs.values())
        {
            JsonArray edits = new JsonArray();
            for (JsonObject range : doc.occurrences(decl.name))
                edits.add(Doc.edit(range, newName));
            if (edits.size() > 0)
            {
                JsonObject fileEdit = new JsonObject();
                fileEdit.addProperty("uri", doc.uri);
                fileEdit.add("edits", edits);
                fileEdits.add(fileEdit);
            }
        }
        JsonObject projectEdit = new JsonObject();
        projectEdit.add("fileEdits", fileEdits);
        return result("projectEdit", projectEdit);
    }

    static String nativeSmartEnter(long handle, String params)
    {
        Cursor cursor = service(handle).new Cursor(params);
        if (cursor.doc == null)
            return null;
        for (Doc.Decl decl : cursor.doc.decls)
        {
            if (decl.line == cursor.line && decl.opensBlock() && decl.end < 0)
            {
                String line = cursor.doc.lines.get(decl.line);
                String indent = decl.indent();
                JsonObject result = new JsonObject();
                result.addProperty("kind", 0);
                result.add("range", Shared.range(decl.line, 0, decl.line, line.length()));
                result.addProperty("replaceFormat", line + "\n" + indent + "\t\n" + indent + Doc.END + " " + decl.keyword);
                return result.toString();
            }
        }
        return null;
    }

    static String nativeNewLine(String text, long cursor)
    {
        Doc doc = new Doc("", "", text);
        int line = (int) (cursor >> 32);
        String before = doc.lines.get(line).substring(0, Math.min((int) cursor, doc.lines.get(line).length()));
        int offset = doc.offset(line, before.length());
        String indent = before.substring(0, Doc.indentLength(before)) + (Doc.opensBlock(before) ? "\t" : "");
        return text.substring(0, offset) + "\n" + indent + text.substring(offset);
    }

    static int nativeIndentAdvance(String line, int column)
    {
        return Doc.opensBlock(line.substring(0, Math.min(column, line.length()))) ? 1 : 0;
    }

    /**
     * The line before which a 类 takes new members: its 结束, else the end of its document.
     */
    private static int endOf(Doc.Decl decl)
    {
        return decl.end >= 0 ? decl.end : decl.doc.lines.size();
    }

    private static String memberIndent(Doc.Decl decl)
    {
        return decl.indent() + "\t";
    }

    static String nativeGenerateEvent(long handle, String params)
    {
        NativeIDEService service = service(handle);
        Doc.Decl variable = service.new Cursor(params).decl();
        if (variable == null || variable.kind != Doc.VARIABLE || variable.parent == null
                || variable.parent.kind != Doc.CLASS || variable.type == null)
            return null;
        Doc.Decl type = service.find(variable.type, Doc.CLASS, variable.doc);
        if (type == null)
            return null;
        String indent = memberIndent(variable.parent);
        int end = endOf(variable.parent);
        JsonArray actions = new JsonArray();
        for (Doc.Decl event : type.children)
        {
            if (event.kind != Doc.EVENT_DECLARE)
                continue;
            String title = "事件 " + variable.name + ":" + event.name + "()";
            JsonArray edits = new JsonArray();
            edits.add(Doc.edit(Shared.range(end, 0, end, 0), indent + title + "\n" + indent + Doc.END + " 事件\n"));
            JsonObject action = new JsonObject();
            action.addProperty("title", title);
            action.add("edits", edits);
            actions.add(action);
        }
        return result("actions", actions);
    }

    /**
     * The 类 at the cursor; null when the word there is not a declared 类.
     */
    private static Doc.Decl classAt(long handle, String params)
    {
        Doc.Decl decl = service(handle).new Cursor(params).decl();
        return decl != null && decl.kind == Doc.CLASS ? decl : null;
    }

    private static List<Doc.Decl> typedVariables(Doc.Decl decl)
    {
        List<Doc.Decl> variables = new ArrayList<>();
        for (Doc.Decl member : decl.children)
        {
            if (member.kind == Doc.VARIABLE && member.type != null)
                variables.add(member);
        }
        return variables;
    }

    private static JsonObject entity(String className, String name, JsonObject range)
    {
        JsonObject typeClass = new JsonObject();
        typeClass.addProperty("className", className);
        JsonObject entity = new JsonObject();
        entity.add("range", range);
        entity.add("class", typeClass);
        entity.add("nameProp", Tly.property(Tly.NAME, new JsonPrimitive(name)));
        entity.add("properties", new JsonArray());
        entity.add("children", new JsonArray());
        return entity;
    }

    /**
     * The view of a 类: class = its base class (else its name), 名称 = its name, one child per
     * typed 变量 member.
     */
    private static JsonObject view(Doc.Decl decl)
    {
        JsonObject entity = entity(decl.type != null ? decl.type : decl.name, decl.name, decl.range());
        for (Doc.Decl member : typedVariables(decl))
            entity.getAsJsonArray("children").add(entity(member.type, member.name, member.range()));
        return entity;
    }

    static String nativeSupportUIBinding(long handle, String params)
    {
        Doc.Decl decl = classAt(handle, params);
        JsonObject info = new JsonObject();
        info.addProperty("isSupport", decl != null);
        if (decl != null)
            info.add("element", decl.info());
        return info.toString();
    }

    static String nativeGetUIBindings(long handle, String params, int format)
    {
        Doc.Decl decl = classAt(handle, params);
        if (decl == null)
            return null;
        return format == JSON_FORMAT ? view(decl).toString() : Tly.print(view(decl));
    }

    static String nativeParseTLYEntity(long handle, String data)
    {
        JsonObject result = new JsonObject();
        JsonArray diagnostics = new JsonArray();
        try
        {
            result.add("root", Tly.parse(data));
        }
        catch (Tly.SyntaxError e)
        {
            diagnostics.add(Shared.diagnostic(null, e.range, "tly.syntax", e.getMessage(), Doc.ERROR));
        }
        result.add("diagnostics", diagnostics);
        return result.toString();
    }

    static String nativeEditUIBindings(long handle, String params, String data, int format)
    {
        Doc.Decl decl = classAt(handle, params);
        if (decl == null)
            return null;
        JsonObject entity;
        try
        {
            entity = format == JSON_FORMAT ? JsonParser.parseString(data).getAsJsonObject() : Tly.parse(data);
        }
        catch (Tly.SyntaxError e)
        {
            return null;
        }
        JsonArray edits = new JsonArray();
        for (Doc.Decl member : decl.children)
        {
            if (member.kind == Doc.VARIABLE)
                edits.add(Doc.edit(Shared.range(member.line, 0, member.line + 1, 0), ""));
        }
        String indent = memberIndent(decl);
        StringBuilder members = new StringBuilder();
        for (JsonElement child : entity.getAsJsonArray("children"))
        {
            JsonObject view = child.getAsJsonObject();
            members.append(indent).append("变量 ")
                    .append(view.getAsJsonObject("nameProp").getAsJsonObject("propValue").get("value").getAsString())
                    .append(" : ").append(view.getAsJsonObject("class").get("className").getAsString()).append('\n');
        }
        edits.add(Doc.edit(Shared.range(endOf(decl), 0, endOf(decl), 0), members.toString()));
        return result("edits", edits);
    }

    static String nativeCompleteTLY(long handle, String tly, String params)
    {
        NativeIDEService service = service(handle);
        String partial = partial(JsonParser.parseString(params).getAsJsonObject());
        Set<String> classes = new LinkedHashSet<>();
        for (Doc doc : service.docs.values())
        {
            for (Doc.Decl decl : doc.decls)
            {
                if (decl.kind == Doc.CLASS)
                    classes.add(decl.name);
            }
        }
        Set<String> properties = new LinkedHashSet<>();
        Matcher matcher = TLY_PROPERTY.matcher(tly);
        while (matcher.find())
            properties.add(matcher.group(1));
        JsonArray items = new JsonArray();
        for (String name : classes)
        {
            if (name.startsWith(partial))
                items.add(item(CLASS_ITEM, name, null));
        }
        for (String name : properties)
        {
            if (name.startsWith(partial))
                items.add(item(VARIABLE_ITEM, name, null));
        }
        return result("items", items);
    }

    private static JsonObject property(String name, String type, String mangledName)
    {
        JsonObject property = new JsonObject();
        property.addProperty("name", name);
        property.addProperty("type", type);
        property.addProperty("mangledName", mangledName);
        return property;
    }

    static String nativeScanUIClasses(long handle)
    {
        NativeIDEService service = service(handle);
        JsonArray viewClasses = new JsonArray();
        for (Doc doc : service.docs.values())
        {
            for (Doc.Decl decl : doc.decls)
            {
                if (decl.kind != Doc.CLASS)
                    continue;
                JsonArray viewProperties = new JsonArray();
                for (Doc.Decl member : typedVariables(decl))
                    viewProperties.add(property(member.name, member.type, service.context.emittedName(member.name)));
                JsonObject viewClass = new JsonObject();
                viewClass.addProperty("name", decl.name);
                viewClass.addProperty("mangledName", service.context.emittedName(decl.name));
                viewClass.addProperty("isContainer", viewProperties.size() > 0);
                viewClass.add("viewProperties", viewProperties);
                viewClass.add("containerProperties", new JsonArray());
                viewClasses.add(viewClass);
            }
        }
        JsonArray basicProperties = new JsonArray();
        basicProperties.add(property(Tly.NAME, "文本", "name"));
        JsonObject result = new JsonObject();
        result.add("viewClasses", viewClasses);
        result.add("basicProperties", basicProperties);
        return result.toString();
    }
}
