/*
 * Abstracts a source file: its name, modification time, content, URI and path.
 */
package cn.ixvonor.compiler.foundation;

import java.net.URI;

public interface TCSource
{

    /**
     * 获取到「源文件的名称」
     */
    String getName();

    /**
     * 返回源文件的最后修改时间。
     */
    long lastModified();

    /**
     * 返回文件内容。
     */
    String readContent();

    /**
     * 唯一资源标识URI符
     */
    URI getURI();

    String getPath();

    /**
     * URI的字符串形式
     */
    default String getUriString()
    {
        // Calls getURI directly, so a null URI throws a NullPointerException here.
        return getURI().toString();
    }
}
