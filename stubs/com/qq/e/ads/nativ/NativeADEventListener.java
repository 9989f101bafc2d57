package com.qq.e.ads.nativ;

/** Stand-in for the GDT self-render native event listener. */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
