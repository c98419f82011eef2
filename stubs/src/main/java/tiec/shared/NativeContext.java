package tiec.shared;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stand-in for the native library tiec_shared: TCContext's native side. It keeps the
 * options JSON and the Android library resolvers.
 */
final class NativeContext
{
    final JsonObject options;
    final List<Object> libResolvers = new ArrayList<>();
    final Set<String> lintDisable = new HashSet<>();

    private NativeContext(JsonObject options)
    {
        this.options = options;
        if (options.has("lintDisable"))
        {
            for (JsonElement key : options.getAsJsonArray("lintDisable"))
                lintDisable.add(key.getAsString());
        }
    }

    static long nativeMakeContext(String optionsJson)
    {
        return Shared.put(new NativeContext(JsonParser.parseString(optionsJson).getAsJsonObject()));
    }

    static void nativeFinalize(long handle)
    {
        Shared.drop(handle);
    }

    static void nativeAddAndroidLibResolver(long handle, Object libResolver)
    {
        NativeContext context = Shared.get(handle);
        context.libResolvers.add(libResolver);
    }

    String string(String key)
    {
        JsonElement value = options.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * TCFriendlyNameKind.ORIGINAL
     */
    boolean originalNames()
    {
        return options.has("friendlyName") && options.get("friendlyName").getAsInt() == 2;
    }

    String emittedName(String name)
    {
        return Shared.emittedName(name, originalNames());
    }
}
