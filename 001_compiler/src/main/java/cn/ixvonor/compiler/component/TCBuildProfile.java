/*
 * Build profiles, each with a fixed integer code returned by getValue: STANDARD is 0 and DESIGNER
 * is 1.
 */
package cn.ixvonor.compiler.component;

/**
 * 构建概要。
 */
public enum TCBuildProfile
{
    /**
     * 标准选项
     */
    STANDARD(0),
    /**
     * 设计器选项
     */
    DESIGNER(1);

    private final int value;

    TCBuildProfile(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
