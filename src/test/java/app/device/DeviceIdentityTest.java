/*
 * Checks that CachedDeviceId reads the secure-settings value once and then keeps serving that
 * cached value, including to new instances.
 */
package app.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    @Test
    public void cachedDeviceIdReadsTheSecureIdOnceAndKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // cachedDeviceId is static, so it is cleared first. The second instance still returns
        // device-1 after the setting has changed to device-2, which shows the cache belongs to the
        // class and not to the instance.
        CachedDeviceId.cachedDeviceId = null;
        Settings.Secure.putString(context.getContentResolver(), "", "device-1");
        assertEquals("device-1", new CachedDeviceId(context).getId());
        Settings.Secure.putString(context.getContentResolver(), "", "device-2");
        assertEquals("device-1", new CachedDeviceId(context).getId());
    }
}
