// Stand-in for the FenviTro anti-addiction health-game page listener.
package com.fenvitro.unified.antiaddiction.api.healthgametip;

public interface HealthGameTipsListener {
    void onHealthGameTipsOpen();

    void onHealthGameTipsOpenFail(String error);

    void onHealthGameTipsClose();
}
