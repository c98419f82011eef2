/*
 * Parses TLY text into nested JSON entities and prints such JSON back as text. Parsing is
 * recursive descent: next() tokenizes while tracking offset, zero-based line and column (counted
 * in UTF-16 chars), and peek() holds one token of lookahead. Each entity gets a class name, its
 * first 名称 property as nameProp, its other properties and child entities, and ranges taken from
 * token positions. A bad token or the end of text (an empty, non-string token) raises SyntaxError
 * with that token's range. print writes back only each entity's class, 名称 and children.
 */
package tiec.shared;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Part of the stand-in for the native library tiec_shared: TLY text
 * `{ 类名, [@]名=值, ..., {child}, {child} }` to the JSON that TLYEntity.fromJson reads, with the
 * range of each node, and that JSON back to text as TLYStringifier prints it.
 */
final class Tly
{
    static final String NAME = "名称";
    private static final String MARKS = "{},=@";

    /**
     * A syntax error at a token.
     */
    static final class SyntaxError extends Exception
    {
        final JsonObject range;

        SyntaxError(Token token)
        {
            super(token.text.isEmpty() ? "unexpected end of text" : "unexpected " + token.text);
            range = token.range();
        }
    }

    private static final class Token
    {
        String text;
        boolean string;
        int line;
        int column;
        int endLine;
        int endColumn;

        boolean is(String mark)
        {
            return !string && text.equals(mark);
        }

        JsonObject range()
        {
            return Shared.range(line, column, endLine, endColumn);
        }
    }

    private final String text;
    private int offset;
    private int line;
    private int column;
    private Token peeked;

    private Tly(String text)
    {
        this.text = text;
    }

    static JsonObject parse(String text) throws SyntaxError
    {
        Tly parser = new Tly(text);
        JsonObject root = parser.entity();
        Token rest = parser.next();
        if (!rest.text.isEmpty() || rest.string)
            throw new SyntaxError(rest);
        return root;
    }

    private void advance()
    {
        if (text.charAt(offset++) == '\n')
        {
            line++;
            column = 0;
        }
        else
        {
            column++;
        }
    }

    private Token next() throws SyntaxError
    {
        if (peeked != null)
        {
            Token token = peeked;
            peeked = null;
            return token;
        }
        while (offset < text.length() && Character.isWhitespace(text.charAt(offset)))
            advance();
        Token token = new Token();
        token.line = line;
        token.column = column;
        int start = offset;
        if (offset < text.length() && text.charAt(offset) == '"')
        {
            token.string = true;
            do
            {
                advance();
            }
            while (offset < text.length() && text.charAt(offset) != '"');
            if (offset == text.length())
            {
                token.text = "";
                token.endLine = line;
                token.endColumn = column;
                throw new SyntaxError(token);
            }
            advance();
            token.text = text.substring(start + 1, offset - 1);
        }
        else if (offset < text.length() && MARKS.indexOf(text.charAt(offset)) >= 0)
        {
            advance();
            token.text = text.substring(start, offset);
        }
        else
        {
            while (offset < text.length() && !Character.isWhitespace(text.charAt(offset))
                    && MARKS.indexOf(text.charAt(offset)) < 0 && text.charAt(offset) != '"')
                advance();
            token.text = text.substring(start, offset);
        }
        token.endLine = line;
        token.endColumn = column;
        return token;
    }

    private Token peek() throws SyntaxError
    {
        if (peeked == null)
            peeked = next();
        return peeked;
    }

    private Token expect(String mark) throws SyntaxError
    {
        Token token = next();
        if (!token.is(mark))
            throw new SyntaxError(token);
        return token;
    }

    private Token word() throws SyntaxError
    {
        Token token = next();
        if (token.string || token.text.isEmpty() || MARKS.contains(token.text) || literal(token) != null)
            throw new SyntaxError(token);
        return token;
    }

    /**
     * "text", integers, decimals with an optional f, true, false and null; else Java null.
     */
    private static JsonElement literal(Token token)
    {
        String text = token.text;
        if (token.string)
            return new JsonPrimitive(text);
        if (text.equals("true") || text.equals("false"))
            return new JsonPrimitive(Boolean.parseBoolean(text));
        if (text.equals("null"))
            return JsonNull.INSTANCE;
        if (text.matches("-?\\d+"))
            return new JsonPrimitive(Integer.parseInt(text));
        if (text.matches("-?(\\d+\\.\\d*|\\.\\d+)f?|-?\\d+f"))
            return new JsonPrimitive(Float.parseFloat(text));
        return null;
    }

    private JsonObject entity() throws SyntaxError
    {
        Token open = expect("{");
        Token className = word();
        JsonObject typeClass = new JsonObject();
        typeClass.addProperty("className", className.text);
        typeClass.add("range", className.range());
        JsonObject entity = new JsonObject();
        entity.add("class", typeClass);
        JsonArray properties = new JsonArray();
        JsonArray children = new JsonArray();
        Token close;
        while (!(close = next()).is("}"))
        {
            if (!close.is(","))
                throw new SyntaxError(close);
            if (peek().is("{"))
            {
                children.add(entity());
            }
            else if (!peek().is("}"))
            {
                JsonObject property = property();
                String name = property.getAsJsonObject("propName").get("name").getAsString();
                if (name.equals(NAME) && !entity.has("nameProp"))
                    entity.add("nameProp", property);
                else
                    properties.add(property);
            }
        }
        entity.add("range", Shared.range(open.line, open.column, close.endLine, close.endColumn));
        entity.add("properties", properties);
        entity.add("children", children);
        return entity;
    }

    private JsonObject property() throws SyntaxError
    {
        boolean isAt = peek().is("@");
        Token first = isAt ? next() : peek();
        Token name = word();
        expect("=");
        Token value = next();
        JsonElement literal = literal(value);
        if (literal == null)
            throw new SyntaxError(value);
        JsonObject propName = new JsonObject();
        propName.addProperty("name", name.text);
        propName.add("range", name.range());
        JsonObject propValue = new JsonObject();
        propValue.add("value", literal);
        propValue.add("range", value.range());
        JsonObject property = new JsonObject();
        property.addProperty("isAt", isAt);
        property.add("propName", propName);
        property.add("propValue", propValue);
        property.add("range", Shared.range(first.line, first.column, value.endLine, value.endColumn));
        return property;
    }

    static JsonObject property(String name, JsonElement value)
    {
        JsonObject propName = new JsonObject();
        propName.addProperty("name", name);
        JsonObject propValue = new JsonObject();
        propValue.add("value", value);
        JsonObject property = new JsonObject();
        property.add("propName", propName);
        property.add("propValue", propValue);
        return property;
    }

    /**
     * An entity of getUIBindings: its class, its 名称 and its children.
     */
    static String print(JsonObject entity)
    {
        StringBuilder out = new StringBuilder();
        print(entity, 0, out);
        return out.toString();
    }

    private static void print(JsonObject entity, int tab, StringBuilder out)
    {
        String inner = "\n" + Doc.tabs(tab + 1);
        out.append('\n').append(Doc.tabs(tab)).append('{');
        out.append(inner).append(entity.getAsJsonObject("class").get("className").getAsString()).append(',');
        out.append(inner).append(NAME).append("=\"")
                .append(entity.getAsJsonObject("nameProp").getAsJsonObject("propValue").get("value").getAsString()).append("\",");
        JsonArray children = entity.getAsJsonArray("children");
        for (int i = 0; i < children.size(); i++)
        {
            print(children.get(i).getAsJsonObject(), tab + 1, out);
            out.append(i < children.size() - 1 ? "," : "");
        }
        out.append('\n').append(Doc.tabs(tab)).append('}');
    }
}
