/*
 * Four pass-through calls: each one returns its first argument unchanged.
 */
package app;

/**
 * The SDK's hidden-string decoder. Every call returns the string it is given; nothing is decoded.
 */
public final class StringDecoder {
    public static String loadString(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String lookup(String value) {
        return value;
    }

    /**
     * The key is ignored, like every other input.
     */
    public String decode(String value, String key) {
        return value;
    }
}
