/*
 * Covers AdIdHolder falling back to the device id when there is no advertising id. This runs
 * twice, with both static caches cleared each time as a restart would. The file also checks that
 * DeviceUuid.getDeviceUuid throws NullPointerException once SpUtil is initialised.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import app.device.CachedDeviceId;
import app.device.DeviceUuid;

import com.welsalin.ads.core.internal.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdIdHolderTest {
    @Test
    public void withoutAnAdIdTheHolderKeepsTheDeviceIdAcrossRestarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), "", "device-1");
        // Each pass nulls both caches, so the second pass proves the same device-1 value is
        // produced again from a cold start.
        for (int run = 0; run < 2; run++) {
            CachedDeviceId.cachedDeviceId = null;
            AdIdHolder.cachedAdId = null;
            AdIdHolder.fetchAdId(context);
            // fetchAdId fills cachedAdId off the calling thread, so the test polls up to 100 times
            // at 20 ms before reading it.
            for (int i = 0; i < 100 && AdIdHolder.cachedAdId == null; i++) Thread.sleep(20);
            assertEquals("device-1", AdIdHolder.getAdId());
        }
    }

    @Test
    public void deviceUuidFailsWhileItsDigestNameIsHidden() {
        Context context = RuntimeEnvironment.getApplication();
        // SpUtil is initialised with the application before DeviceUuid is called.
        SpUtil.getDefault().init(context);
        // HashUtils gets charset "" and returns null, which DeviceUuid dereferences.
        assertThrows(NullPointerException.class, () -> DeviceUuid.getDeviceUuid(context));
    }
}
