/*
 * Contract that maps one library path string to a set of AndroidLib entries.
 */
package cn.ixvonor.compiler.component;

import cn.ixvonor.compiler.platform.android.AndroidLib;

import java.util.Set;

/**
 * Android库依赖解析器接口。
 */
public interface TCAndroidLibResolver
{
    Set<AndroidLib> resolve(String libPath);
}
