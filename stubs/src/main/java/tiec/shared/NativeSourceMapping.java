package tiec.shared;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the native library tiec_shared: TCSourceMapping's native side, over
 * the L and N lines that a compile writes to lineMapPath and emitNamesPath.
 */
final class NativeSourceMapping
{
    private final Map<String, String> originalNames = new HashMap<>();
    /**
     * Output name and line, joined by a tab, to the source's {path, line}.
     */
    private final Map<String, JsonObject> sourceLines = new HashMap<>();

    static long nativeLoadMapping(String path)
    {
        String text;
        try
        {
            text = Shared.read(path);
        }
        catch (RuntimeException e)
        {
            return 0;
        }
        NativeSourceMapping mapping = new NativeSourceMapping();
        for (String row : text.split("\n"))
        {
            String[] fields = row.split("\t");
            if (fields[0].equals("N") && fields.length == 3)
            {
                mapping.originalNames.put(fields[1], fields[2]);
            }
            else if (fields[0].equals("L") && fields.length == 5)
            {
                JsonObject line = new JsonObject();
                line.addProperty("path", fields[3]);
                line.addProperty("line", Integer.parseInt(fields[4]));
                mapping.sourceLines.put(fields[1] + "\t" + fields[2], line);
            }
        }
        return Shared.put(mapping);
    }

    static void nativeFinalize(long handle)
    {
        Shared.drop(handle);
    }

    static String nativeGetName(long handle, String name)
    {
        NativeSourceMapping mapping = Shared.get(handle);
        return mapping.originalNames.getOrDefault(name, name);
    }

    static String nativeGetSourceLine(long handle, String name, int line)
    {
        NativeSourceMapping mapping = Shared.get(handle);
        JsonObject sourceLine = mapping.sourceLines.get(name + "\t" + line);
        return sourceLine == null ? null : sourceLine.toString();
    }
}
