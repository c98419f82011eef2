/*
 * Compiler task stages with integer codes from PARSE (0) to FINAL (4), converted in both
 * directions by getValue and fromValue.
 */
package cn.ixvonor.compiler;

public enum TCTaskKind {
    PARSE(0),
    ENTER(1),
    ATTRIBUTE(2),
    LOWER(3),
    FINAL(4);

    private final int value;

    TCTaskKind(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TCTaskKind fromValue(int value) {
        switch (value) {
            case 0:
                return PARSE;
            case 1:
                return ENTER;
            case 2:
                return ATTRIBUTE;
            case 3:
                return LOWER;
            // FINAL is the catch-all: code 4 and any unknown code, such as 9 or -1, both map to
            // it.
            default:
                return FINAL;
        }
    }
}
