// Stand-in for the FenviTro anti-addiction real-name state.
package com.fenvitro.unified.antiaddiction.api.user;

public enum RealNameResult {
    NONE, SUCCESS, FAIL, PROCESSING;

    public boolean isSuccess() {
        return this == SUCCESS;
    }

    public boolean isFail() {
        return this == FAIL;
    }

    public boolean isProcessing() {
        return this == PROCESSING;
    }
}
