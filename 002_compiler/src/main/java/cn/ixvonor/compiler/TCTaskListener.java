/*
 * Receives task start and end events; the default int variants turn a code into a TCTaskKind with
 * fromValue, then forward it.
 */
package cn.ixvonor.compiler;

public interface TCTaskListener {
    void onTaskBegin(TCTaskKind kind);
    void onTaskEnd(TCTaskKind kind);

    default void onNativeTaskBegin(int kindValue) {
        onTaskBegin(TCTaskKind.fromValue(kindValue));
    }

    default void onNativeTaskEnd(int kindValue) {
        onTaskEnd(TCTaskKind.fromValue(kindValue));
    }
}
