/*
 * Turns a pacing unit key into the display label used in the text forms of PaceRule and
 * PaceWindow.
 */
package app.ads.pacing;

import app.StringDecoder;

public class PaceUnit {
    public static final String firstUnitKey = StringDecoder.decode("");
    public static final String secondUnitKey = StringDecoder.decode("");
    public static final String thirdUnitKey = StringDecoder.decode("");

    /**
     * The argument must be non-null because equals is called on it. A key that matches none of the
     * three returns the initial default label.
     */
    public static String toLabel(String unit) {
        String result = StringDecoder.decode("");
        if (unit.equals(firstUnitKey)) {
            result = StringDecoder.decode("");
        } else if (unit.equals(secondUnitKey)) {
            result = StringDecoder.decode("");
        } else if (unit.equals(thirdUnitKey)) {
            result = StringDecoder.decode("");
        }

        return result;
    }
}
