package tiec.shared;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the native library tiec_shared: TCHashUtil's native side, FNV-1a 64.
 */
final class NativeHashUtil
{
    private NativeHashUtil()
    {
    }

    static long nativeHashFile(String path)
    {
        return Shared.hash(Shared.bytes(path));
    }

    static long nativeHashString(String value)
    {
        return Shared.hash(value.getBytes(StandardCharsets.UTF_8));
    }
}
