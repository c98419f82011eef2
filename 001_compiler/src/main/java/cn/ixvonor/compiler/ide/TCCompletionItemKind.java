/*
 * Completion item kinds, each with an integer code from getValue. fromValue converts a code back
 * and rejects unknown values.
 */
package cn.ixvonor.compiler.ide;

public enum TCCompletionItemKind
{
    /**
     * Codes follow the declaration order from 0 to 10. They differ from TCElementKind, where CLASS
     * is 1 rather than 2, so the two enums cannot be converted by code alone.
     */
    KEYWORD(0), SNIPPET(1), CLASS(2), VARIABLE(3), COMMON_METHOD(4), GETTER(5), SETTER(6), EVENT_DECLARE(7), ANNOTATION(8), LITERAL(9), FILE(10);

    private final int value;

    TCCompletionItemKind(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static TCCompletionItemKind fromValue(int value)
    {
        switch (value)
        {
            case 0:
                return KEYWORD;
            case 1:
                return SNIPPET;
            case 2:
                return CLASS;
            case 3:
                return VARIABLE;
            case 4:
                return COMMON_METHOD;
            case 5:
                return GETTER;
            case 6:
                return SETTER;
            case 7:
                return EVENT_DECLARE;
            case 8:
                return ANNOTATION;
            case 9:
                return LITERAL;
            case 10:
                return FILE;
            default:
                // Unlike most enums here, an unknown code such as 11 throws an
                // IllegalArgumentException instead of returning a default.
                throw new IllegalArgumentException("Unknown TCCompletionItemKind value: " + value);
        }
    }
}
