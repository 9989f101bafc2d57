/*
 * Shows a scrolling list of diagnostic rows about the ads SDK. onCreate inflates the layout and
 * calls setupViews, which builds the rows once through buildItems and hands them to a DebugAdapter
 * on the RecyclerView. The rows form three sections in fixed order: app-level settings read from
 * WelsaLinAds and DebugHelper, per-network mediation info, and ad units grouped by type, each
 * section opening with a single-text AdValueEvent row.
 */
package com.welsalin.ads.core.internal.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.StringLookup;
import app.ads.lineitem.AdUnitInfo;
import app.ad.event.AdErrorEvent;
import app.ad.event.AdEvent;
import app.ad.event.AdNamedEvent;
import app.ad.event.AdValueEvent;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.internal.debug.model.MediationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DebugActivity extends Activity {

    /**
     * Both are assigned in setupViews and stay null until onCreate has run.
     */
    public DebugAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context, which
     * Android otherwise rejects.
     */
    public static void start(final Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; the item
     * list is a snapshot that is not refreshed afterwards.
     */
    public final void setupViews() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DebugAdapter(this);
        adapter.setItems(buildItems());
        recyclerView.setAdapter(adapter);
    }

    public final void addAppInfo(final List<AdEvent> list) {
        list.add(new AdValueEvent(StringLookup.lookup("")));
        list.add(new AdNamedEvent(StringLookup.lookup(""), DebugHelper.getInstance().getAppIdSet().toString()));
        list.add(new AdNamedEvent(StringLookup.lookup(""), WelsaLinAds.getDefault().getUid()));
        list.add(new AdNamedEvent(StringLookup.lookup(""), StringLookup.lookup("")));
        list.add(new AdNamedEvent(StringLookup.lookup(""), String.valueOf(WelsaLinAds.getDefault().isLogEnable())));
        // The consent flag selects one of two looked-up labels instead of printing the boolean.
        list.add(new AdNamedEvent(StringLookup.lookup(""), StringLookup.lookup(WelsaLinAds.getDefault().isGdprConsent() ? "" : "")));

        // The next three rows appear only when their setting is present: a non-empty test server,
        // a line item filter, or global network configs; the last two show a fixed label rather
        // than the value.
        if (!TextUtils.isEmpty(WelsaLinAds.getDefault().getTestServer())) {
            list.add(new AdNamedEvent(StringLookup.lookup(""), WelsaLinAds.getDefault().getTestServer()));
        }
        if (WelsaLinAds.getDefault().getLineItemFilter() != null) {
            list.add(new AdNamedEvent(StringLookup.lookup(""), StringLookup.lookup("")));
        }
        if (WelsaLinAds.getDefault().getGlobalNetworkConfigs() != null) {
            list.add(new AdNamedEvent(StringLookup.lookup(""), StringLookup.lookup("")));
        }
    }

    /**
     * The call order here sets the section order on screen.
     */
    public final List<AdEvent> buildItems() {
        List<AdEvent> list = new ArrayList<>();
        addAppInfo(list);
        addMediationInfo(list);
        addAdUnitInfo(list);
        return list;
    }

    public final void addMediationInfo(final List<AdEvent> list) {
        list.add(new AdValueEvent(StringLookup.lookup("")));
        Network[] values = Network.values();
        for (Network network : values) {
            // PANGLE is always left out, as is any network for which DebugHelper returns no
            // MediationInfo.
            if (network == Network.PANGLE) {
                continue;
            }
            MediationInfo mediationInfo = DebugHelper.getMediationInfo(network);
            if (mediationInfo == null) {
                continue;
            }
            list.add(mediationInfo);
        }
    }

    public final void addAdUnitInfo(final List<AdEvent> list) {
        list.add(new AdValueEvent(StringLookup.lookup("")));
        Map<AdType, Set<AdUnitInfo>> adUnitMap = DebugHelper.getInstance().getAdUnitMap();
        AdType[] adTypeValues = AdType.values();
        // Iterating AdType.values() instead of the map orders groups by enum declaration, and
        // types with no units get no header row.
        for (AdType adType : adTypeValues) {
            Set<AdUnitInfo> adUnitInfos = adUnitMap.get(adType);
            if (adUnitInfos == null || adUnitInfos.isEmpty()) {
                continue;
            }
            list.add(new AdValueEvent(adType.getName()));
            for (AdUnitInfo adUnitInfo : adUnitInfos) {
                // One row per unit, carrying its name, id and load mode text.
                list.add(new AdErrorEvent(adUnitInfo.getName(), adUnitInfo.getId(), adUnitInfo.getLoadMode().toString()));
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welsalin_ads_activity_debug);
        setupViews();
    }
}
