/*
 * Smart-enter result kinds coded 0 to 3. fromValue turns a code back into a constant.
 */
package cn.ixvonor.compiler.ide;

/**
 * 智能回车结果种类。
 */
public enum TCSmartEnterKind
{
    /**
     * 未定义
     */
    UNDEFINED(0),
    /**
     * 文件
     */
    FILE(1),
    /**
     * 枚举
     */
    ENUMS(2),
    /**
     * 分支语句
     */
    SWITCH(3);

    private final int value;

    TCSmartEnterKind(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static TCSmartEnterKind fromValue(int value)
    {
        switch (value)
        {
            case 0:
                return UNDEFINED;
            case 1:
                return FILE;
            case 2:
                return ENUMS;
            case 3:
                return SWITCH;
            default:
                // Unlike the fallback in similar enums, an unknown code such as 4 returns null, so
                // callers must check the result before using it.
                return null;
        }
    }
}
