/*
 * Ways of producing names, each with an integer code from getValue: RANDOM is 0, PINYIN is 1 and
 * ORIGINAL is 2.
 */
package cn.ixvonor.compiler.component;

/**
 * 友好名称种类。
 */
public enum TCFriendlyNameKind
{
    /**
     * 随机名称
     */
    RANDOM(0),
    /**
     * 拼音名称
     */
    PINYIN(1),
    /**
     * 原始名称
     */
    ORIGINAL(2);

    private final int value;

    TCFriendlyNameKind(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
