package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for Baidu's smart-optimised template view: it lays out an ad's title and text. */
public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse ad) {
        removeAllViews();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(ad.getTitle());
        TextView desc = new TextView(getContext());
        desc.setText(ad.getDesc());
        column.addView(title);
        column.addView(desc);
        addView(column);
    }
}
