// Stand-in for the FenviTro unified SDK's Udesk customer-service entry: no chat service here,
// so it opens a plain customer-service dialog.
package com.fenvitro.unified.sdk.h;

import android.app.Activity;
import android.app.AlertDialog;

public class UdeskHelper {
    public static void enterUdesk(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Udesk").setPositiveButton(android.R.string.ok, null).show();
    }
}
