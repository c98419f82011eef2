/*
 * Holds a process-wide set of resolver factories; each TCContext, while being constructed, asks
 * every factory registered so far for a new resolver and receives it through the consumer.
 */
package cn.ixvonor.compiler;

import androidx.collection.ArraySet;
import androidx.core.util.Consumer;

import cn.ixvonor.compiler.component.TCAndroidLibResolver;
import cn.ixvonor.compiler.component.TCAndroidLibResolverFactory;

import java.util.Set;

/**
 * 编译器插件管理器
 */
public class TCPluginRegistry
{
    /**
     * ArraySet keeps one entry per equal factory, so adding the same factory twice still yields
     * one resolver per context.
     */
    private static final Set<TCAndroidLibResolverFactory> libResolverFactories = new ArraySet<>();

    public static void addAndroidLibResolver(TCAndroidLibResolverFactory libResolverFactory)
    {
        libResolverFactories.add(libResolverFactory);
    }

    /**
     * Package-private, so only classes in this package call it; each call creates fresh resolvers
     * rather than sharing them across contexts.
     */
    static void createAndroidLibResolvers(Consumer<TCAndroidLibResolver> out)
    {
        for (TCAndroidLibResolverFactory libResolverFactory : libResolverFactories)
        {
            out.accept(libResolverFactory.createAndroidLibResolver());
        }
    }
}
