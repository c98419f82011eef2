/*
 * Log levels ordered by their integer codes, from DEBUG 0 to FATAL 4. fromValue turns a code back
 * into a constant.
 */
package cn.ixvonor.compiler.foundation;

/**
 * 日志等级。
 */
public enum TCLogLevel
{
    /**
     * 调试
     */
    DEBUG(0),
    /**
     * 信息
     */
    INFO(1),
    /**
     * 警告
     */
    WARNING(2),
    /**
     * 错误
     */
    ERROR(3),
    /**
     * 致命错误
     */
    FATAL(4);

    private final int value;

    TCLogLevel(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static TCLogLevel fromValue(int value)
    {
        switch (value)
        {
            case 0:
                return DEBUG;
            case 1:
                return INFO;
            case 2:
                return WARNING;
            case 3:
                return ERROR;
            case 4:
                return FATAL;
            // Any code outside 0 to 4, such as -1 or 9, falls back to DEBUG, the lowest level.
            default:
                return DEBUG;
        }
    }
}
