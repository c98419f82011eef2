/*
 * Language versions, each coded as the version times ten (4.6 becomes 46). fromValue turns a code
 * back into a constant.
 */
package cn.ixvonor.compiler.foundation;

/**
 * 源代码版本。
 */
public enum TCSourceVersion
{
    /**
     * 铁码语言版本4.0
     */
    VERSION_4_0(40),
    /**
     * 铁码语言版本4.6
     */
    VERSION_4_6(46),
    /**
     * 铁码语言版本4.7
     */
    VERSION_4_7(47);

    private final int value;

    TCSourceVersion(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static TCSourceVersion fromValue(int value)
    {
        switch (value)
        {
            case 40:
                return VERSION_4_0;
            case 46:
                return VERSION_4_6;
            case 47:
                return VERSION_4_7;
            // An unknown code such as 45 yields VERSION_4_7, the same as the default in TCOptions.
            default:
                return VERSION_4_7;
        }
    }
}
