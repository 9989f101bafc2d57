/*
 * Holds one shared StringDecoder and sends every decode call through it with an empty second
 * argument.
 */
package app.cache;

import app.StringDecoder;

public final class Text {
    public static final StringDecoder decoder = new StringDecoder();
    public static String decode(String string) {
        return decoder.decode(string, "");
    }
}
