package tiec.shared;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in for the native library tiec_shared: the handles its objects are held
 * behind, calls back into the project's objects by method name, JSON positions and the hash.
 */
final class Shared
{
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_HANDLE = new AtomicLong();

    private Shared()
    {
    }

    /**
     * Keeps the object and hands out its handle, never 0.
     */
    static long put(Object object)
    {
        long handle = LAST_HANDLE.incrementAndGet();
        HANDLES.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle)
    {
        return (T) HANDLES.get(handle);
    }

    static void drop(long handle)
    {
        HANDLES.remove(handle);
    }

    /**
     * Calls a method of one of the project's objects by name, as native code would. An exception
     * that the method throws reaches the caller unchanged.
     */
    static Object call(Object target, String name, Class<?>[] types, Object... args)
    {
        try
        {
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new IllegalStateException(cause);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * FNV-1a, 64 bits.
     */
    static long hash(byte[] bytes)
    {
        long hash = 0xcbf29ce484222325L;
        for (byte b : bytes)
        {
            hash ^= b & 0xff;
            hash *= 0x100000001b3L;
        }
        return hash;
    }

    /**
     * The name that output carries for a declared name: itself when names stay original or it is
     * ASCII, else "n" and the hex of its hash.
     */
    static String emittedName(String name, boolean original)
    {
        if (original || name.chars().allMatch(c -> c < 128))
            return name;
        return "n" + Long.toHexString(hash(name.getBytes(StandardCharsets.UTF_8)));
    }

    static String read(String path)
    {
        return new String(bytes(path), StandardCharsets.UTF_8);
    }

    static byte[] bytes(String path)
    {
        try
        {
            return Files.readAllBytes(Paths.get(path));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    static void write(String path, String text)
    {
        try
        {
            Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    static JsonObject position(int line, int column)
    {
        JsonObject position = new JsonObject();
        position.addProperty("line", line);
        position.addProperty("column", column);
        return position;
    }

    static JsonObject range(int line, int column, int endLine, int endColumn)
    {
        JsonObject range = new JsonObject();
        range.add("start", position(line, column));
        range.add("end", position(endLine, endColumn));
        return range;
    }

    static JsonObject diagnostic(String uri, JsonObject range, String key, String message, int level)
    {
        JsonObject diagnostic = new JsonObject();
        diagnostic.addProperty("uri", uri);
        diagnostic.add("range", range);
        diagnostic.addProperty("key", key);
        diagnostic.addProperty("message", message);
        diagnostic.addProperty("level", level);
        return diagnostic;
    }
}
