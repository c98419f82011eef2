/*
 * Element tags coded 0 to 2. fromValue turns a code back into a constant and maps unknown codes to
 * UNDEFINED.
 */
package cn.ixvonor.compiler.ide;

/**
 * 元素标签。
 */
public enum TCElementTag
{
    /**
     * 未定义标签
     */
    UNDEFINED(0),
    /**
     * 静态标签
     */
    STATIC(1),
    /**
     * 过时标签
     */
    DEPRECATED(2);

    /**
     * The code is read directly from this public field, since there is no getValue method.
     */
    public final int value;

    TCElementTag(int value)
    {
        this.value = value;
    }

    public static TCElementTag fromValue(int value)
    {
        switch (value)
        {
            case 0:
                return UNDEFINED;
            case 1:
                return STATIC;
            case 2:
                return DEPRECATED;
            default:
                return UNDEFINED;
        }
    }
}
