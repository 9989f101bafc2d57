package external;

import env.check.runtime.RuntimeCheck;

/**
 * Stand-in for the external runtime-check value the event uploader sends (same check as RuntimeCheck).
 */
public class ExternalInfo {

    public static Object getValue() throws Exception {
        return RuntimeCheck.check();
    }
}
