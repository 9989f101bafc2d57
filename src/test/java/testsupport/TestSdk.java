/*
 * Shared by the ad tests: start writes the core's context, app id and inited flag directly,
 * registers connectivity, and returns the Robolectric Application the caller loads with.
 */
package testsupport;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.internal.adcore.SdkCore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Puts the SDK in the state SdkCore.init leaves it in. init itself cannot finish here: DeviceUuid hashes
 * with a hidden ("") charset and digest name, so it throws before it ends.
 */
public final class TestSdk {
    private TestSdk() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        SdkCore core = (SdkCore) WelsaLinAds.getDefault();
        core.appContext = app;
        core.appId = "app";
        // Set by hand because init itself is never run.
        core.inited = true;
        online(app);
        return app;
    }

    /** The device answers the connectivity check that NetworkUtils makes under its hidden ("") service name. */
    public static void online(Application app) {
        // Robolectric's shadow of the base context lets the test register a system service under
        // any name.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
