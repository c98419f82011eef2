/*
 * Kinds of source elements with integer codes 0 to 9. fromValue converts a code back into a
 * constant.
 */
package cn.ixvonor.compiler.ide;

/**
 * 元素类型。
 */
public enum TCElementKind
{
    /**
     * 未定义类型
     */
    UNDEFINED(0),
    /**
     * 类
     */
    CLASS(1),
    /**
     * 变量
     */
    VARIABLE(2),
    /**
     * 普通方法
     */
    COMMON_METHOD(3),
    /**
     * 提取器
     */
    GETTER(4),
    /**
     * 设置器
     */
    SETTER(5),
    /**
     * 事件声明
     */
    EVENT_DECLARE(6),
    /**
     * 事件
     */
    EVENT(7),
    /**
     * 参数
     */
    PARAMETER(8),
    /**
     * 注解
     */
    ANNOTATION(9);

    /**
     * The code is a public final field with no getter, unlike the getValue style used in other
     * enums.
     */
    public final int value;

    TCElementKind(int value)
    {
        this.value = value;
    }

    public static TCElementKind fromValue(int value)
    {
        switch (value)
        {
            case 0:
                return UNDEFINED;
            case 1:
                return CLASS;
            case 2:
                return VARIABLE;
            case 3:
                return COMMON_METHOD;
            case 4:
                return GETTER;
            case 5:
                return SETTER;
            case 6:
                return EVENT_DECLARE;
            case 7:
                return EVENT;
            case 8:
                return PARAMETER;
            case 9:
                return ANNOTATION;
            // Unknown codes such as 10 become UNDEFINED, which is also the default kind in
            // TCElementInfo.
            default:
                return UNDEFINED;
        }
    }
}
