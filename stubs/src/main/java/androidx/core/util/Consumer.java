package androidx.core.util;

/**
 * Stand-in for androidx.core's Consumer, which is served only as an AAR: the one method
 * TCPluginRegistry calls.
 */
public interface Consumer<T>
{
    void accept(T t);
}
