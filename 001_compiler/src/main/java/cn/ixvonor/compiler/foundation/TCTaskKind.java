/*
 * Compiler task stages with integer codes 0 to 4, from PARSE to FINAL. fromValue converts the raw
 * values used by TCTaskListener.
 */
package cn.ixvonor.compiler.foundation;

/**
 * 任务种类
 */
public enum TCTaskKind
{
    /**
     * 解析
     */
    PARSE(0),
    /**
     * 符号定义
     */
    ENTER(1),
    /**
     * 属性关联
     */
    ATTRIBUTE(2),
    /**
     * 降级
     */
    LOWER(3),
    /**
     * 最终步骤
     */
    FINAL(4);

    private final int value;

    TCTaskKind(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static TCTaskKind fromValue(int value)
    {
        switch (value)
        {
            case 0:
                return PARSE;
            case 1:
                return ENTER;
            case 2:
                return ATTRIBUTE;
            case 3:
                return LOWER;
            case 4:
                return FINAL;
            // Unknown codes map to FINAL rather than failing, so a value of 9 is reported as the
            // last stage.
            default:
                return FINAL;
        }
    }
}
