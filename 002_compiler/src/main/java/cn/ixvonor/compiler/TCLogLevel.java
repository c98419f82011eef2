/*
 * Severity levels in order from DEBUG (0) to ERROR (3), each tied to an integer code that getValue
 * and fromValue convert in both directions.
 */
package cn.ixvonor.compiler;

public enum TCLogLevel {
    DEBUG(0),
    INFO(1),
    WARNING(2),
    ERROR(3);

    private final int value;

    TCLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TCLogLevel fromValue(int value) {
        switch (value) {
            case 0:
                return DEBUG;
            case 1:
                return INFO;
            case 2:
                return WARNING;
            case 3:
                return ERROR;
            // Any code outside 0..3, such as 7 or -1, falls back to DEBUG instead of throwing.
            default:
                return DEBUG;
        }
    }
}
