package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the GDT self-render native loader: loadData(count) gives that many ads. */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        GDTAdSdk.request(posId, new GDTAdSdk.FillCallback() {
            @Override
            public void onFill(int ecpm) {
                List<NativeUnifiedADData> ads = new ArrayList<>();
                // Always gives exactly count ads, or one ad when count is below 1, whereas the GDT
                // SDK may return fewer ads than were asked for.
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new NativeUnifiedADData(posId + " #" + i, ecpm));
                }
                listener.onADLoaded(ads);
            }

            @Override
            public void onError(AdError error) {
                listener.onNoAD(error);
            }
        });
    }
}
