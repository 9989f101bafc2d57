package com.qq.e.ads.nativ;

import standin.PlainAd;
import android.content.Context;
import android.widget.FrameLayout;


/** Stand-in for a GDT express ad view: render() fills it with the plain ad view. */
public class NativeExpressADView extends FrameLayout {
    private final String text;
    private final int ecpm;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String text, int ecpm, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.text = text;
        this.ecpm = ecpm;
        this.listener = listener;
    }

    public int getECPM() {
        return ecpm;
    }

    public void render() {
        removeAllViews();
        final NativeExpressADView self = this;
        addView(PlainAd.createView(getContext(), text, new PlainAd.Events() {
            @Override
            public void onShown() {
                listener.onADExposure(self);
            }

            @Override
            public void onClicked() {
                listener.onADClicked(self);
            }

            @Override
            public void onClosed() {
                listener.onADClosed(self);
            }
        }));
        // Rendering always succeeds in this stub and is reported on the next main-thread turn,
        // while the GDT SDK can report onRenderFail instead.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onRenderSuccess(self));
    }

    public void destroy() {
        removeAllViews();
    }
}
