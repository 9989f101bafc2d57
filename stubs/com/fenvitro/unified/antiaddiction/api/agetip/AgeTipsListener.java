// Stand-in for the FenviTro anti-addiction age-tip listener.
package com.fenvitro.unified.antiaddiction.api.agetip;

public interface AgeTipsListener {
    void onIconShowSuccess();

    void onIconShowFail(String error);

    void onAgeTipsOpen();

    void onAgeTipsClose();

    void onIconClick();
}
