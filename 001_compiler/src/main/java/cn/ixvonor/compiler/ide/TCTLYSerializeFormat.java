/*
 * Enumerates the two serialization formats and maps each to a fixed integer code, 0 or 1, in both
 * directions.
 */
package cn.ixvonor.compiler.ide;

/**
 *
 * 序列化类型
 *
 */
public enum TCTLYSerializeFormat {
    TLY_FORMAT(0),
    JSON_FORMAT(1);

    private final int value;

    TCTLYSerializeFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse of getValue; any code other than 0 or 1 throws IllegalArgumentException instead of
     * returning null.
     */
    public static TCTLYSerializeFormat fromValue(int value) {
        switch (value) {
            case 0:
                return TLY_FORMAT;
            case 1:
                return JSON_FORMAT;
            default:
                throw new IllegalArgumentException("Unknown TCTLYSerializeFormat value: " + value);
        }
    }
}
