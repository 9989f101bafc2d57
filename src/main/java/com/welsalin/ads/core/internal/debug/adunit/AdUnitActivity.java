/*
 * Debug screen that shows the setup of one ad unit whose id arrives in the launching intent.
 * onCreate reads the id, then bindViewsAndLoad finds the views and asks AdConfigManager to fetch
 * the unit. The fetch callback moves to the UI thread before touching any view. On success it
 * fills the header fields and gives a sorted list of line items to a LineItemAdapter. On failure
 * it shows a dialog titled with the id, but only while the activity is still alive.
 */
package com.welsalin.ads.core.internal.debug.adunit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.StringLookup;
import ad.request.AdConfigManager;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;

import com.welsalin.ads.R;

import java.util.Collections;
import java.util.List;

public class AdUnitActivity extends Activity {
    /**
     * Intent extra key that start() writes and onCreate reads; both sides must use this same
     * constant.
     */
    public static final String EXTRA_ADUNIT_ID = StringLookup.decode("");

    public static void start(Context context, String adUnitId) {
        Intent intent = new Intent(context, AdUnitActivity.class);
        intent.putExtra(EXTRA_ADUNIT_ID, adUnitId);
        // NEW_TASK is needed so start() works with a non-Activity context, such as the application
        // context, which cannot start an activity in an existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public TextView adUnitNameView;
    public TextView adUnitIdView;
    public TextView loadModeView;
    public TextView lineItemTimeoutView;
    public TextView bannerSizeView;
    public TextView bannerRefreshView;
    public RecyclerView recyclerView;

    public LineItemAdapter adapter;

    /**
     * Read once in onCreate and null if the extra is missing; it is passed unchanged to
     * fetchAdUnit and used as the error dialog's title.
     */
    public String adUnitId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welsalin_ads_activity_adunit);

        // Must be set before bindViewsAndLoad runs, because the fetch request uses it.
        adUnitId = getIntent().getStringExtra(EXTRA_ADUNIT_ID);

        //绑定控件和加载数据
        bindViewsAndLoad();
    }

    /**
     * The views are looked up before the fetch starts, because the callback writes into them.
     */
    public final void bindViewsAndLoad() {
        adUnitNameView = findViewById(R.id.textView_adUnitName);
        adUnitIdView = findViewById(R.id.textView_adUnitId);
        loadModeView = findViewById(R.id.textView_loadMode);
        lineItemTimeoutView = findViewById(R.id.textView_lineItemRequestTimeOut);
        bannerSizeView = findViewById(R.id.textView_bannerAdSize);
        bannerRefreshView = findViewById(R.id.textView_bannerRefreshInterval);

        recyclerView = findViewById(R.id.recycler_view);
        // A RecyclerView draws nothing without a layout manager, so it is set here before the
        // callback attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //拉取广告位信息
        AdConfigManager.getInstance().fetchAdUnit(getApplicationContext(), adUnitId, new AdConfigManager.AdUnitListener() {
            @Override
            public void onResult(@Nullable final AdUnitInfo adUnit, int errorCode, String errorMsg, String source) {
                // This code does not fix the thread the listener runs on, and views may only be
                // changed on the UI thread, so all view work goes through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //成功
                        if (adUnit != null) {
                            //展示adunit相关信息
                            adUnitNameView.setText(adUnit.getName());
                            adUnitIdView.setText(adUnit.getId());
                            loadModeView.setText(adUnit.getLoadMode().toString());
                            // The timeout comes from the first line item only; when the count is
                            // zero the middle part is left blank, so get(0) is never called on an
                            // empty list.
                            lineItemTimeoutView.setText(StringLookup.decode("") + (adUnit.getLineItemCount() > 0 ? adUnit.getLineItemList().get(0).getRequestTimeOut() : "") + StringLookup.decode(""));

                            //是否含有Banner广告位
                            if (adUnit.getAdType().canIncludeBanner()) {
                                // Banner size and refresh interval are shown only when the ad type
                                // can include a banner; otherwise both views are set to GONE and
                                // take no space.
                                bannerSizeView.setText(StringLookup.decode("") + adUnit.getBannerAdSize().getDesc());
                                // The refresh interval is put into a decoded format string with
                                // String.format.
                                bannerRefreshView.setText(String.format(StringLookup.decode(""), adUnit.getBannerRefreshInterval()));
                            } else {
                                bannerSizeView.setVisibility(View.GONE);
                                bannerRefreshView.setVisibility(View.GONE);
                            }

                            //填充数据
                            adapter = new LineItemAdapter(AdUnitActivity.this);
                            // Collections.sort sorts this returned list in place, so the list must
                            // be mutable and LineItem must be Comparable; row order follows
                            // LineItem's compareTo.
                            List<LineItem> list = adUnit.filterLineItems(null);
                            //排序
                            Collections.sort(list);
                            // The items are set before the adapter is attached, so getItemCount
                            // sees a non-null list when the RecyclerView first asks for it.
                            adapter.setItems(list);
                            recyclerView.setAdapter(adapter);
                        } else if (!isFinishing() && !isDestroyed()) {
                            // Showing a dialog on a finishing or destroyed activity fails with a
                            // window token error, so the failure path checks both states first.
                            new AlertDialog.Builder(AdUnitActivity.this)
                                    .setTitle(adUnitId)
                                    .setMessage(StringLookup.decode(""))
                                    .setPositiveButton(StringLookup.decode(""), new DialogInterface.OnClickListener() {
                                        // The handler is empty; pressing the positive button still
                                        // closes the dialog by default.
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {}
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });
            }
        });
    }
}
