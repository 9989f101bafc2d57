package com.qq.e.ads.nativ;

import standin.PlainAd;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;


import java.util.List;

/**
 * Stand-in for one GDT self-render native ad: its texts and image addresses, and the binding to
 * the app's views (exposed once the container is on screen, clicked from the click views).
 */
public class NativeUnifiedADData {
    private final String id;
    private final int ecpm;
    private NativeADEventListener eventListener;

    NativeUnifiedADData(String id, int ecpm) {
        this.id = id;
        this.ecpm = ecpm;
    }

    public String getTitle() {
        return "GDT " + id;
    }

    public String getDesc() {
        return "GDT native ad " + id;
    }

    public String getIconUrl() {
        return "https://gdt.stand-in/icon/" + Uri.encode(id) + ".png";
    }

    public String getImgUrl() {
        return "https://gdt.stand-in/image/" + Uri.encode(id) + ".png";
    }

    public String getCTAText() {
        return "Open";
    }

    public int getECPM() {
        return ecpm;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * The GDT SDK's bindAdToView takes a NativeAdContainer and layout params for the ad logo; this
     * stub accepts any ViewGroup, ignores the context and adds no logo.
     */
    public void bindAdToView(Context context, ViewGroup container, List<View> clickViews) {
        PlainAd.track(container, clickViews, null, new PlainAd.Events() {
            @Override
            public void onShown() {
                if (eventListener != null) eventListener.onADExposed();
            }

            @Override
            public void onClicked() {
                if (eventListener != null) eventListener.onADClicked();
            }

            @Override
            public void onClosed() {
            }
        });
    }

    public void destroy() {
        eventListener = null;
    }
}
