/*
 * Abstract source of a device id string, read from the system settings provider under a looked-up
 * name. createProvider stores the context in a static field that both subclasses read in getId, so
 * getId must only be called after createProvider.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.StringLookup;

public abstract class IdProvider {
    /**
     * Shared by every provider instance; each createProvider call replaces it.
     */
    public static Context appContext;

    public static class SecureIdProvider extends IdProvider {
        public SecureIdProvider() {
        }

        @Override
        public String getId() {
            return Settings.Secure.getString(appContext.getContentResolver(), StringLookup.get(""));
        }
    }

    public static class SystemIdProvider extends IdProvider {
        public SystemIdProvider() {
        }

        @Override
        public String getId() {
            return Settings.System.getString(appContext.getContentResolver(), StringLookup.get(""));
        }
    }

    public abstract String getId();

    public static IdProvider createProvider(Context context) {
        appContext = context;
        // CUPCAKE is API level 3, so any device at or above that level uses the secure settings
        // table.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            return new SecureIdProvider();
        }
        return new SystemIdProvider();
    }
}
