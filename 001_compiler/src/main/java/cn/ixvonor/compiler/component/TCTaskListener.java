/*
 * Listener for task start and end. The default methods turn a raw int into a TCTaskKind first.
 */
package cn.ixvonor.compiler.component;

import cn.ixvonor.compiler.foundation.TCTaskKind;

/**
 * 任务监听器。
 */
public interface TCTaskListener
{

    void onTaskBegin(TCTaskKind kind);

    void onTaskEnd(TCTaskKind kind);

    default void onNativeTaskBegin(int value)
    {
        // fromValue maps unknown codes to FINAL, so a value of 7 is reported as FINAL.
        onTaskBegin(TCTaskKind.fromValue(value));
    }

    default void onNativeTaskEnd(int value)
    {
        onTaskEnd(TCTaskKind.fromValue(value));
    }

}
