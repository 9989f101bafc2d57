package external.provider;

import env.check.runtime.scan.RuntimeScanner;

/**
 * Stand-in for the external runtime-scan value the event uploader sends (same scan as RuntimeScanner).
 */
public class ExternalProvider {
    public static final ExternalProvider instance = new ExternalProvider();

    public static ExternalProvider getInstance() {
        return instance;
    }

    public Object getValue() {
        return RuntimeScanner.getInstance().scan();
    }
}
