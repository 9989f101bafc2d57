/*
 * Static pass-through helpers; each returns its argument unchanged.
 */
package app;

/**
 * The SDK's hidden-string lookup. Every call returns the string it is given; nothing is decoded.
 */
public final class StringLookup {
    /**
     * Private so the class is never instantiated; all members are static.
     */
    private StringLookup() {
    }

    public static String get(String value) {
        return value;
    }

    public static String lookup(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String a(String value) {
        return value;
    }
}
