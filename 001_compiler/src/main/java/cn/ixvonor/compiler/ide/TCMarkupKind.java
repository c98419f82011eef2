/*
 * Content formats coded 0 and 1. fromValue converts a code back into a constant.
 */
package cn.ixvonor.compiler.ide;

/**
 * 格式化内容种类。
 */
public enum TCMarkupKind
{
    /**
     * 纯文本
     */
    PLAIN_TEXT(0),
    /**
     * Markdown格式
     */
    MARKDOWN(1);

    private final int value;

    TCMarkupKind(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static TCMarkupKind fromValue(int value)
    {
        switch (value)
        {
            case 0:
                return PLAIN_TEXT;
            case 1:
                return MARKDOWN;
            // Any other code, for example 2, is treated as plain text.
            default:
                return PLAIN_TEXT;
        }
    }
}
