/*
 * Wraps a ten-item content adapter so ads sit at fixed list positions, then checks the count,
 * position mapping in both directions, view types, the views given to a ListView, click forwarding
 * and how removing content moves the ads. Each slot's ad is put straight into the placer's
 * placedAds map, so no ad is loaded.
 */
package com.welsalin.ads.core.api.stream;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.ads.internal.impl.common.placer.AdPlacer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelsaLinAdAdapterTest {

    @Test
    public void insertsAdsAtClientPositionsAndMapsPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayAdapter<String> content = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("c0", "c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9")));
        WelsaLinAdAdapter adapter = new WelsaLinAdAdapter(activity, content,
                ClientPosition.newPosition().addFixedPosition(1, 4));
        // two loaded ads handed to the placer's slots
        for (int slot : adapter.adPlacer.getSlots()) {
            AdPlacer.PlacedAd ad = new AdPlacer.PlacedAd();
            ad.view = new View(activity);
            adapter.adPlacer.placedAds.put(slot, ad);
        }

        // Ten content rows plus two filled slots give 12; with ads at 1 and 4, rows 0, 2, 3 and 5
        // hold c0, c1, c2 and c3, so row 5 maps to content position 3 and back, and row 3 holds
        // c2.
        assertEquals(12, adapter.getCount());
        assertTrue(adapter.isAd(1) && adapter.isAd(4));
        assertFalse(adapter.isAd(0) || adapter.isAd(5));
        assertEquals(3, adapter.getOriginalPosition(5));
        assertEquals(5, adapter.getAdjustedPosition(3));
        assertEquals("c2", adapter.getItem(3));
        assertEquals(1, adapter.getItemViewType(4));

        ListView listView = new ListView(activity);
        activity.setContentView(listView);
        listView.setAdapter(adapter);
        // A fixed 1080 by 4000 measure and layout lays the rows out as children; the list is not
        // scrolled, so a child's index matches its adapter position.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 4000);
        // The placer hands the ListView the same view object it stored for slot 1.
        assertSame(adapter.adPlacer.getAdView(1, null, listView), listView.getChildAt(1));

        List<Integer> clicked = new ArrayList<>();
        adapter.setOnClickListener(listView, (parent, view, position, id) -> clicked.add(position));
        // The ad row at 1 reaches no listener, while content row 5 reaches it as content position
        // 3, so the listener only ever sees content positions.
        listView.performItemClick(listView.getChildAt(1), 1, 0);
        listView.performItemClick(listView.getChildAt(5), 5, 0);
        assertEquals(Arrays.asList(3), clicked);

        // a content item removed before the ads moves them up with their content
        content.remove("c0");
        // Removing c0 moves both ads up one row, from 1 and 4 to 0 and 3, and the count falls from
        // 12 to 11.
        adapter.removeItem(0);
        assertEquals(11, adapter.getCount());
        assertTrue(adapter.isAd(0) && adapter.isAd(3));
    }
}
