/*
 * Symbol kinds for renaming, with integer codes 0 to 7; NONE holds code 0, so each other kind's
 * code is one higher than for the same name in TCHighlightKind, for example CLASS is 1 here but 0
 * there.
 */
package cn.ixvonor.compiler.ide;

public enum TCRenameSymbolKind {
    NONE(0),
    CLASS(1),
    VARIABLE(2),
    COMMON_METHOD(3),
    GETTER(4),
    SETTER(5),
    EVENT_DECLARE(6),
    ANNOTATION(7);

    private final int value;

    TCRenameSymbolKind(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TCRenameSymbolKind fromValue(int value) {
        switch (value) {
            case 0:
                return NONE;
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
                return ANNOTATION;
            // Codes outside 0..7 throw IllegalArgumentException; code 0 is valid and returns NONE.
            default:
                throw new IllegalArgumentException("Unknown TCRenameSymbolKind value: " + value);
        }
    }
}
