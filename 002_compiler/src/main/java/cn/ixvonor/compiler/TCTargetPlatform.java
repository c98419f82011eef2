/*
 * Target platforms, each paired with an integer code from UNDEFINED (0) to HTML (7); there is no
 * lookup from code back to constant.
 */
package cn.ixvonor.compiler;

public enum TCTargetPlatform {
    UNDEFINED(0),
    ANDROID(1),
    HARMONY(2),
    LINUX(3),
    WINDOWS(4),
    IOS(5),
    APPLE(6),
    HTML(7);

    private final int value;

    TCTargetPlatform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
