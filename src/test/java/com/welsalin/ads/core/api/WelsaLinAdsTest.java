/*
 * Exercises the SDK entry point's singleton. setUp nulls its static sdkCore by reflection, so
 * getDefault creates a fresh core for every test. startSdk brings the core up through TestSdk and
 * registers one event callback, which collects events in a list. Tests cover init stopping
 * partway, callback removal, lifecycle listeners that unregister themselves, settings read back
 * through the same object, and the version values.
 */
package com.welsalin.ads.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.welsalin.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.constant.DownloadNetwork;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.segment.Segment;
import com.welsalin.ads.core.api.tracker.custom.EventCallback;
import com.welsalin.ads.core.api.tracker.custom.EventData;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.debug.DebugHelper;
import com.welsalin.ads.core.internal.framework.IFramework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.lifecycle.ActivityLifecycleRegistry;

@RunWith(RobolectricTestRunner.class)
public class WelsaLinAdsTest {
    private Application app;
    /**
     * CopyOnWriteArrayList tolerates additions from other threads while the test reads the list.
     */
    private final List<EventData> events = new CopyOnWriteArrayList<>();
    private final EventCallback callback = events::add;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without this reset, settings and callbacks left by a previous test would still be on the
        // core that getDefault returns.
        ReflectionHelpers.setStaticField(WelsaLinAds.class, "sdkCore", null);
    }

    private SdkCore startSdk() {
        testsupport.TestSdk.start();
        SdkCore core = (SdkCore) WelsaLinAds.getDefault();
        core.registerEventCallback(callback);
        return core;
    }

    @Test
    public void initStopsAtTheDeviceUuidWhoseHashNamesAreHidden() {
        // SdkCore.init records the app id, then DeviceUuid hashes with a hidden ("") charset and digest name
        try {
            // init is expected to throw NullPointerException. The catch block checks what was
            // stored before the throw: the app id is recorded in DebugHelper and on the core,
            // while isInited stays false.
            WelsaLinAds.getDefault().init(app, "app-1");
        } catch (NullPointerException expected) {
            assertTrue(DebugHelper.getInstance().getAppIdSet().contains("app-1"));
            assertEquals("app-1", WelsaLinAds.getDefault().getAppId());
            assertFalse(WelsaLinAds.getDefault().isInited());
            return;
        }
        // This line is reached only when init returns normally, which the test treats as a
        // failure.
        throw new AssertionError("init finished");
    }

    @Test
    public void registeredEventCallbacksReceiveSdkEventsUntilUnregistered() {
        SdkCore core = startSdk();
        core.reportInitStart();
        core.reportInitDone();
        // Each report call produces one event, so reportInitStart followed by reportInitDone gives
        // 2.
        assertEquals(2, events.size());
        assertNotNull(events.get(0).getEvent());
        core.unRegisterEventCallback(callback);
        // After unregistering, a further report adds nothing, so the count stays at 2.
        core.reportInitDone();
        assertEquals(2, events.size());
    }

    @Test
    public void lifecycleEventsReachRegisteredListenersWhichMayUnregister() {
        // registerActivityCallbacks must run before activities are created for
        // ActivityLifecycleRegistry to pass on their onCreate.
        startSdk().registerActivityCallbacks();
        final List<String> seen = new CopyOnWriteArrayList<>();
        ActivityLifecycleRegistry.getInstance().register(new SimpleLifecycleListener() {
            @Override
            public void onCreate(Activity activity) {
                seen.add("create");
                // The listener removes itself during its own callback. The second activity's
                // create then reaches no listener, so seen holds exactly one entry.
                ActivityLifecycleRegistry.getInstance().unregister(this);
            }
        });
        Robolectric.buildActivity(Activity.class).create();
        Robolectric.buildActivity(Activity.class).create();
        assertEquals(1, seen.size());
    }

    @Test
    public void settingsAreReadBackThroughTheSameObject() {
        IFramework sdk = startSdk();
        // SpUtil is given the application before any of the settings below are made.
        com.welsalin.ads.core.internal.utils.SpUtil.getDefault().init(app);
        LineItemFilter filter = lineItem -> false;
        NetworkConfig config = new NetworkConfig();
        Segment segment = Segment.Builder().setChannel("c").build();
        sdk.setLogEnable(true);
        sdk.setTestMode(true);
        sdk.setTestServer("http://test");
        sdk.setGdprConsent(true);
        sdk.setSegment(segment);
        sdk.setLineItemFilter(filter);
        sdk.setGlobalNetworkConfigs(NetworkConfigs.Builder().addConfig(config).build());
        sdk.setNetworkDebugMode(true);
        sdk.setNetworkTestMode(Network.GDT, true);
        sdk.setPersonalRecommend(false);
        sdk.setDownloadConfirmNetwork(DownloadNetwork.ALL);
        // The int overload is called after the enum one, and getDownloadConfirmNetwork still
        // reports DownloadNetwork.ALL below.
        sdk.setDownloadConfirmNetwork(3);

        IFramework read = WelsaLinAds.getDefault();
        assertTrue(read.isLogEnable() && read.isTestMode() && read.isGdprConsent());
        // The test server set on the core is what a newly created empty Global reports.
        assertEquals("http://test", Global.empty().getServer());
        assertSame(segment, read.getSegment());
        assertSame(filter, read.getLineItemFilter());
        // A config added globally is returned for its class by a NetworkConfigs built with no
        // configs of its own.
        assertSame(config, NetworkConfigs.Builder().build().getNetworkConfigOrGlobal(NetworkConfig.class));
        // Debug mode is not tied to one network: enabling it once makes any network report true.
        // Test mode applies only to the network it was set for.
        assertTrue(read.isNetworkDebugMode(Network.BAIDU));
        assertTrue(read.isNetworkTestMode(Network.GDT));
        assertFalse(read.isNetworkTestMode(Network.BAIDU));
        assertEquals(DownloadNetwork.ALL, read.getDownloadConfirmNetwork());
        ReflectionHelpers.setStaticField(WelsaLinAds.class, "sdkCore", null);
        // The core is dropped first; the new core still reports false for personal recommendation,
        // so that setting outlives the core object.
        assertFalse(WelsaLinAds.getDefault().getPersonalRecommendState());
    }

    @Test
    public void sdkVersionIsTheSdksOwn() {
        assertEquals("4.0.9", WelsaLinAds.getSdkVersion());
        // The static version code must match the one reported by the instance.
        assertEquals(WelsaLinAds.getDefault().getVersionCode(), WelsaLinAds.getSdkVersionCode());
    }
}
