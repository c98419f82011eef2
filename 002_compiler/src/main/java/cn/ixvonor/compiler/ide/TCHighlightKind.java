/*
 * Kinds of symbols that can be highlighted, each with an integer code from 0 to 6 and a fromValue
 * lookup from code back to constant.
 */
package cn.ixvonor.compiler.ide;

public enum TCHighlightKind {
    CLASS(0),
    VARIABLE(1),
    COMMON_METHOD(2),
    GETTER(3),
    SETTER(4),
    EVENT_DECLARE(5),
    ANNOTATION(6);

    private final int value;

    TCHighlightKind(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TCHighlightKind fromValue(int value) {
        switch (value) {
            case 0:
                return CLASS;
            case 1:
                return VARIABLE;
            case 2:
                return COMMON_METHOD;
            case 3:
                return GETTER;
            case 4:
                return SETTER;
            case 5:
                return EVENT_DECLARE;
            case 6:
                return ANNOTATION;
            // Unlike TCLogLevel and TCTaskKind, an unknown code such as 7 throws
            // IllegalArgumentException rather than falling back to a default, so callers must pass
            // only 0..6.
            default:
                throw new IllegalArgumentException("Unknown TCHighlightKind value: " + value);
        }
    }
}
