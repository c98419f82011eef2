/*
 * Target platforms, each with an integer code from getValue that runs from 0 for UNDEFINED to 7
 * for HTML.
 */
package cn.ixvonor.compiler.component;

/**
 * 目标平台。决定编译生成的代码。
 */
public enum TCTargetPlatform
{
    /**
     * 未定义
     */
    UNDEFINED(0),
    /**
     * 安卓
     */
    ANDROID(1),
    /**
     * 鸿蒙
     */
    HARMONY(2),
    /**
     * Linux机器
     */
    LINUX(3),
    /**
     * Windows机器
     */
    WINDOWS(4),
    /**
     * 苹果移动端
     */
    IOS(5),
    /**
     * 苹果平台
     */
    APPLE(6),
    /**
     * html网页
     */
    HTML(7);

    /**
     * There is no fromValue here, so converting a code back to a constant needs other code.
     */
    private final int value;

    TCTargetPlatform(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
