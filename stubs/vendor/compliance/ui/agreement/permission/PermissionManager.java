// Stand-in for the compliance-UI vendor's permission manager: it asks, through the activity, for
// the manifest's permissions not yet granted; the activity hands the answer back through
// onRequestPermissionsResult, and the callback gets granted or the denied list.
package vendor.compliance.ui.agreement.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    public static final int REQUEST_CODE = 0x7e1;
    private static Activity sActivity;
    private static PermissionResultCallback sCallback;

    public static void setCallback(Activity activity, PermissionResultCallback callback) {
        sActivity = activity;
        sCallback = callback;
    }

    public static void requestAll() {
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (sActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (missing.isEmpty()) {
            sCallback.onResult(true, missing);
        } else {
            sActivity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || sCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        sCallback.onResult(grantResults.length > 0 && denied.isEmpty(), denied);
    }
}
