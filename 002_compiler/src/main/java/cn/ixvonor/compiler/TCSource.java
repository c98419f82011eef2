/*
 * One compiler input; getUriString calls getURI().toString(), so a null URI throws there.
 */
package cn.ixvonor.compiler;

import java.net.URI;

public interface TCSource {
    String getName();
    long lastModified();
    String readContent();

    URI getURI();
    String getPath();

    default String getUriString() {
        return getURI().toString();
    }
}
