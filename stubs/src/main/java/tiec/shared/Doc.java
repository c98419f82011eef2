package tiec.shared;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Part of the stand-in for the native library tiec_shared: one document of the text it
 * understands, split into lines, its declarations nested by blocks, and the checks on it.
 */
final class Doc
{
    // TCElementKind values
    static final int CLASS = 1;
    static final int VARIABLE = 2;
    static final int COMMON_METHOD = 3;
    static final int EVENT_DECLARE = 6;
    static final int EVENT = 7;

    static final int WARNING = 2;
    static final int ERROR = 3;

    static final String END = "结束";
    static final List<String> KEYWORDS = Arrays.asList("类", "方法", "事件", "变量", "定义事件", END);
    private static final Map<String, Integer> KINDS = new HashMap<>();

    static
    {
        KINDS.put("类", CLASS);
        KINDS.put("方法", COMMON_METHOD);
        KINDS.put("事件", EVENT);
        KINDS.put("变量", VARIABLE);
        KINDS.put("定义事件", EVENT_DECLARE);
    }

    /**
     * A declaration: the second identifier of a line whose first identifier is a keyword.
     */
    static final class Decl
    {
        Doc doc;
        String keyword;
        String name;
        /**
         * The third identifier: a 变量's type, a 类's base class.
         */
        String type;
        int kind;
        int line;
        int keywordColumn;
        int nameColumn;
        /**
         * The line of the 结束 that closes this block; -1 while open or when no block.
         */
        int end = -1;
        Decl parent;
        final List<Decl> children = new ArrayList<>();

        boolean opensBlock()
        {
            return kind == CLASS || kind == COMMON_METHOD || kind == EVENT;
        }

        /**
         * The leading whitespace of its line.
         */
        String indent()
        {
            String text = doc.lines.get(line);
            return text.substring(0, indentLength(text));
        }

        String lineText()
        {
            return doc.lines.get(line).trim();
        }

        JsonObject nameRange()
        {
            return Shared.range(line, nameColumn, line, nameColumn + name.length());
        }

        /**
         * From the keyword to the end of its 结束 line, or of its own line without a block.
         */
        JsonObject range()
        {
            int last = !opensBlock() ? line : end >= 0 ? end : doc.lines.size() - 1;
            return Shared.range(line, keywordColumn, last, doc.lines.get(last).length());
        }

        JsonObject info()
        {
            JsonObject info = new JsonObject();
            info.addProperty("kind", kind);
            info.addProperty("name", name);
            info.addProperty("detail", lineText());
            info.add("range", range());
            info.add("identifierRange", nameRange());
            return info;
        }

        JsonObject element()
        {
            JsonArray nested = new JsonArray();
            for (Decl child : children)
                nested.add(child.element());
            JsonObject element = new JsonObject();
            element.add("element", info());
            element.add("children", nested);
            return element;
        }
    }

    final String uri;
    final String name;
    final String text;
    final List<String> lines;
    final List<Decl> decls = new ArrayList<>();
    final List<Decl> roots = new ArrayList<>();
    /**
     * Blocks open at the start of each line.
     */
    final int[] depth;
    /**
     * Line, start and end column of each 结束 that closes nothing.
     */
    private final List<int[]> unmatched = new ArrayList<>();

    Doc(String uri, String name, String text)
    {
        this.uri = uri;
        this.name = name;
        this.text = text;
        lines = Arrays.asList(text.split("\n", -1));
        depth = new int[lines.size()];
        Deque<Decl> open = new ArrayDeque<>();
        for (int i = 0; i < lines.size(); i++)
        {
            depth[i] = open.size();
            String line = lines.get(i);
            List<int[]> words = words(line);
            if (words.isEmpty())
                continue;
            int[] first = words.get(0);
            String keyword = line.substring(first[0], first[1]);
            if (keyword.equals(END))
            {
                if (open.isEmpty())
                    unmatched.add(new int[]{i, first[0], first[1]});
                else
                    open.pop().end = i;
                continue;
            }
            Integer kind = KINDS.get(keyword);
            if (kind == null || words.size() < 2)
                continue;
            Decl decl = new Decl();
            decl.doc = this;
            decl.keyword = keyword;
            decl.kind = kind;
            decl.line = i;
            decl.keywordColumn = first[0];
            decl.nameColumn = words.get(1)[0];
            decl.name = line.substring(words.get(1)[0], words.get(1)[1]);
            decl.type = words.size() > 2 ? line.substring(words.get(2)[0], words.get(2)[1]) : null;
            decl.parent = open.peek();
            (decl.parent == null ? roots : decl.parent.children).add(decl);
            decls.add(decl);
            if (decl.opensBlock())
                open.push(decl);
        }
    }

    /**
     * Documents read as a compile reaches them: files as UTF-8, the project's TCSource objects
     * through getUriString, getName and readContent.
     */
    static List<Supplier<Doc>> inputs(String[] paths)
    {
        List<Supplier<Doc>> inputs = new ArrayList<>();
        for (String path : paths)
            inputs.add(() -> new Doc(new File(path).toURI().toString(), new File(path).getName(), Shared.read(path)));
        return inputs;
    }

    static List<Supplier<Doc>> inputs(Object[] sources)
    {
        Class<?>[] none = new Class<?>[0];
        List<Supplier<Doc>> inputs = new ArrayList<>();
        for (Object source : sources)
        {
            inputs.add(() -> new Doc((String) Shared.call(source, "getUriString", none),
                    (String) Shared.call(source, "getName", none), (String) Shared.call(source, "readContent", none)));
        }
        return inputs;
    }

    static boolean isIdentifierPart(char c)
    {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * The start and end column of each identifier in the line.
     */
    static List<int[]> words(String line)
    {
        List<int[]> words = new ArrayList<>();
        int i = 0;
        while (i < line.length())
        {
            int start = i;
            while (i < line.length() && isIdentifierPart(line.charAt(i)))
                i++;
            if (i == start)
                i++;
            else if (!Character.isDigit(line.charAt(start)))
                words.add(new int[]{start, i});
        }
        return words;
    }

    /**
     * The identifier whose span, end included, holds the column; null when none does.
     */
    int[] wordAt(int line, int column)
    {
        if (line < 0 || line >= lines.size())
            return null;
        for (int[] word : words(lines.get(line)))
        {
            if (word[0] <= column && column <= word[1])
                return word;
        }
        return null;
    }

    static boolean opensBlock(String line)
    {
        List<int[]> words = words(line);
        if (words.isEmpty())
            return false;
        Integer kind = KINDS.get(line.substring(words.get(0)[0], words.get(0)[1]));
        return kind != null && kind != VARIABLE && kind != EVENT_DECLARE;
    }

    /**
     * The file path of the document's URI, else the URI itself.
     */
    String path()
    {
        try
        {
            String path = URI.create(uri).getPath();
            return path != null ? path : uri;
        }
        catch (IllegalArgumentException e)
        {
            return uri;
        }
    }

    /**
     * The first declaration of the name, of the kind or, with kind 0, of any kind.
     */
    Decl find(String name, int kind)
    {
        for (Decl decl : decls)
        {
            if (decl.name.equals(name) && (kind == 0 || decl.kind == kind))
                return decl;
        }
        return null;
    }

    /**
     * block.unmatched, block.unclosed and, unless disabled, var.shadowed, in line order.
     */
    List<JsonObject> check(Set<String> lintDisable)
    {
        List<JsonObject> diagnostics = new ArrayList<>();
        for (int[] end : unmatched)
        {
            diagnostics.add(Shared.diagnostic(uri, Shared.range(end[0], end[1], end[0], end[2]),
                    "block.unmatched", "结束 closes no open block", ERROR));
        }
        for (Decl decl : decls)
        {
            if (decl.opensBlock() && decl.end < 0)
            {
                diagnostics.add(Shared.diagnostic(uri,
                        Shared.range(decl.line, decl.keywordColumn, decl.line, decl.keywordColumn + decl.keyword.length()),
                        "block.unclosed", decl.keyword + " " + decl.name + " has no 结束", ERROR));
            }
            if (decl.kind == VARIABLE && !lintDisable.contains("var.shadowed") && shadowsMember(decl))
            {
                diagnostics.add(Shared.diagnostic(uri, decl.nameRange(), "var.shadowed",
                        "变量 " + decl.name + " shadows a member of its 类", WARNING));
            }
        }
        diagnostics.sort(Comparator.comparingInt(d -> d.getAsJsonObject("range").getAsJsonObject("start").get("line").getAsInt()));
        return diagnostics;
    }

    private static boolean shadowsMember(Decl variable)
    {
        boolean inBody = false;
        for (Decl outer = variable.parent; outer != null; outer = outer.parent)
        {
            if (outer.kind == CLASS)
            {
                for (Decl member : outer.children)
                {
                    if (inBody && member.kind == VARIABLE && member.name.equals(variable.name))
                        return true;
                }
                return false;
            }
            inBody |= outer.kind == COMMON_METHOD || outer.kind == EVENT;
        }
        return false;
    }

    static boolean hasError(List<JsonObject> diagnostics)
    {
        for (JsonObject diagnostic : diagnostics)
        {
            if (diagnostic.get("level").getAsInt() == ERROR)
                return true;
        }
        return false;
    }

    static int indentLength(String line)
    {
        int i = 0;
        while (i < line.length() && Character.isWhitespace(line.charAt(i)))
            i++;
        return i;
    }

    static String tabs(int count)
    {
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < count; i++)
            tabs.append('\t');
        return tabs.toString();
    }

    /**
     * One tab per open block, one less on a 结束 line.
     */
    String indent(int line)
    {
        String text = lines.get(line);
        int length = indentLength(text);
        boolean end = text.startsWith(END, length) && words(text).get(0)[1] == length + END.length();
        return tabs(Math.max(0, depth[line] - (end ? 1 : 0)));
    }

    JsonArray formatEdits()
    {
        JsonArray edits = new JsonArray();
        for (int i = 0; i < lines.size(); i++)
        {
            int length = indentLength(lines.get(i));
            String indent = indent(i);
            if (!lines.get(i).substring(0, length).equals(indent))
                edits.add(edit(Shared.range(i, 0, i, length), indent));
        }
        return edits;
    }

    String formatted()
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.size(); i++)
            text.append(i > 0 ? "\n" : "").append(indent(i)).append(lines.get(i).substring(indentLength(lines.get(i))));
        return text.toString();
    }

    static JsonObject edit(JsonObject range, String newText)
    {
        JsonObject edit = new JsonObject();
        edit.add("range", range);
        edit.addProperty("newText", newText);
        return edit;
    }

    /**
     * The ranges of every identifier equal to the name.
     */
    List<JsonObject> occurrences(String name)
    {
        List<JsonObject> ranges = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++)
        {
            for (int[] word : words(lines.get(i)))
            {
                if (lines.get(i).substring(word[0], word[1]).equals(name))
                    ranges.add(Shared.range(i, word[0], i, word[1]));
            }
        }
        return ranges;
    }

    /**
     * The line with each identifier that has a new name replaced by it.
     */
    String renamed(int line, Map<String, String> names)
    {
        String text = lines.get(line);
        StringBuilder out = new StringBuilder();
        int last = 0;
        for (int[] word : words(text))
        {
            String newName = names.get(text.substring(word[0], word[1]));
            if (newName != null)
            {
                out.append(text, last, word[0]).append(newName);
                last = word[1];
            }
        }
        return out.append(text.substring(last)).toString();
    }

    int offset(int line, int column)
    {
        int offset = 0;
        for (int i = 0; i < line && i < lines.size(); i++)
            offset += lines.get(i).length() + 1;
        return Math.min(offset + column, text.length());
    }
}
