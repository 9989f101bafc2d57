/*
 * Exercises the SDK's debug pages: starting the debug page through WelsaLinAds, the ad unit list
 * DebugActivity builds with its adapter, and the per-unit page AdUnitActivity fills from
 * AdConfigManager. The tests replace or clear the static AdConfigManager.instance and
 * DebugHelper.instance, and each test that replaces the manager sets it back to null at its end.
 * rows turns a RecyclerView into one string per laid-out row so pages can be compared as text.
 */
package com.welsalin.ads.core.internal.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.request.AdConfigManager;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import app.ad.event.AdEvent;

import com.welsalin.ads.R;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.internal.debug.adunit.AdUnitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    // One string per row: the texts of its TextViews joined by '|'.
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            // Every row must be a ViewGroup whose direct children are all TextViews; any other
            // child fails the cast.
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < item.getChildCount(); j++) {
                row.append(j > 0 ? "|" : "").append(((TextView) item.getChildAt(j)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Builds an interstitial line item with a 3000 ms request timeout; only name and priority
     * vary, which lets the page's ordering be checked.
     */
    private static LineItem lineItem(String name, int priority) {
        LineItem item = LineItem.create();
        item.name = name;
        item.priority = priority;
        item.adType = AdType.Interstitial;
        item.network = Network.GDT;
        item.requestTimeOut = 3000;
        return item;
    }

    @Test
    public void showDebugPageStartsTheDebugPageWhichStopsAtTheHiddenUidHash() {
        Application app = TestSdk.start();
        WelsaLinAds.getDefault().showDebugPage();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
        // Its app info section shows the uid, which DeviceUuid hashes with hidden ("") names: onCreate throws.
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(DebugActivity.class, intent).setup());
    }

    @Test
    public void debugListShowsTheAdUnitsByTypeAndATapOpensOne() {
        Application app = TestSdk.start();
        // Clearing the static helper makes setAdUnit start from a new instance, not one left
        // behind by another test.
        DebugHelper.instance = null;
        AdUnitInfo unit = AdUnitInfo.createWithType("unit-1", AdType.Interstitial);
        unit.displayName = "Level end";
        DebugHelper.getInstance().setAdUnit(AdType.Interstitial, unit, false);

        // DebugActivity.setupViews without the app info section.
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).get();
        // The activity was only built, never set up, so onCreate does not run and the list is
        // filled here with the activity's own helpers.
        activity.setContentView(R.layout.welsalin_ads_activity_debug);
        List<AdEvent> items = new ArrayList<>();
        // Mediation info is added before the ad units, which gives the two section titles first,
        // then the Interstitial type header, then the unit row.
        activity.addMediationInfo(items);
        activity.addAdUnitInfo(items);
        DebugAdapter adapter = new DebugAdapter(activity);
        adapter.setItems(items);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        // Section titles are hidden (""); no network row, as the helper class names DebugHelper reflects are hidden.
        String unitRow = "Level end|unit-1|" + unit.getLoadMode();
        assertEquals(List.of("", "", "Interstitial", unitRow), rows(list));

        // Child 3 is the unit row; tapping it starts AdUnitActivity with the unit id as an extra.
        list.getChildAt(3).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AdUnitActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("unit-1", opened.getStringExtra(AdUnitActivity.EXTRA_ADUNIT_ID));
    }

    @Test
    public void adUnitPageShowsTheUnitAndItsLineItemsInOrder() {
        TestSdk.start();
        AdUnitInfo unit = AdUnitInfo.createWithType("unit-2", AdType.Interstitial);
        unit.displayName = "Pause";
        // Priority 2 is added before priority 1, yet the page lists first before second, so it
        // orders line items by ascending priority, not by insertion.
        unit.lineItems.add(lineItem("second", 2));
        unit.lineItems.add(lineItem("first", 1));
        // The real fetch cannot succeed here (its cache file name and request header names are hidden).
        AdConfigManager.instance = new AdConfigManager() {
            @Override
            public void fetchAdUnit(Context context, String adUnitId, AdUnitListener listener) {
                listener.onResult("unit-2".equals(adUnitId) ? unit : null, 1, "", "");
            }
        };

        Intent intent = new Intent().putExtra(AdUnitActivity.EXTRA_ADUNIT_ID, "unit-2");
        AdUnitActivity activity = Robolectric.buildActivity(AdUnitActivity.class, intent).setup().get();

        assertEquals("Pause", activity.adUnitNameView.getText().toString());
        assertEquals("unit-2", activity.adUnitIdView.getText().toString());
        // The timeout shown is the line items' 3000 ms request timeout.
        assertEquals("3000", activity.lineItemTimeoutView.getText().toString());
        // An interstitial unit shows no banner size, so that view is gone.
        assertEquals(View.GONE, activity.bannerSizeView.getVisibility());
        List<String> rows = rows(activity.recyclerView);
        assertEquals(2, rows.size());
        // A row starts with name, type, network and priority; the row itself is the failure
        // message, so a mismatch shows the actual text.
        assertTrue(rows.get(0), rows.get(0).startsWith("first|Interstitial|GDT|1|"));
        assertTrue(rows.get(1).startsWith("second|"));
        // Cleared so this replacement does not answer fetches in later tests.
        AdConfigManager.instance = null;
    }

    @Test
    public void adUnitPageClosedBeforeAFailedFetchAnswersShowsNoDialog() {
        TestSdk.start();
        // The listener is kept instead of answered, so the fetch can be answered after the page is
        // gone.
        AdConfigManager.AdUnitListener[] pending = {null};
        AdConfigManager.instance = new AdConfigManager() {
            @Override
            public void fetchAdUnit(Context context, String adUnitId, AdUnitListener listener) {
                pending[0] = listener;
            }
        };
        Intent intent = new Intent().putExtra(AdUnitActivity.EXTRA_ADUNIT_ID, "unit-3");
        // The page is taken all the way to destroyed before any answer arrives.
        Robolectric.buildActivity(AdUnitActivity.class, intent).setup().pause().stop().destroy();
        // A null unit is the failed answer; idling runs anything it posts, and the destroyed page
        // must not have opened a dialog.
        pending[0].onResult(null, 1, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        AdConfigManager.instance = null;
    }
}
