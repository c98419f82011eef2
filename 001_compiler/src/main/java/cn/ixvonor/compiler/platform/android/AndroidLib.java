/*
 * Describes one library file and whether it is compile-only. Equality and hash use only the file,
 * so two entries for the same file with different compileOnly flags count as equal.
 */
package cn.ixvonor.compiler.platform.android;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.Objects;

/**
 * 引用库
 */
public class AndroidLib {

    @SerializedName("file")
    public File file;

    @SerializedName("compileOnly")
    public boolean compileOnly;

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AndroidLib that = (AndroidLib) o;
        return Objects.equals(file, that.file);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(file);
    }
}
