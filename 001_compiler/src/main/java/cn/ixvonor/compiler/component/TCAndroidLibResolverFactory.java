/*
 * Contract for obtaining a TCAndroidLibResolver instance.
 */
package cn.ixvonor.compiler.component;

/**
 * Android库依赖解析器工厂接口。
 */
public interface TCAndroidLibResolverFactory
{
    TCAndroidLibResolver createAndroidLibResolver();
}
