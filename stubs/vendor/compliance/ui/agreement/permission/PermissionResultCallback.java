// Stand-in for the compliance-UI vendor's permission result callback.
package vendor.compliance.ui.agreement.permission;

import java.util.List;

public interface PermissionResultCallback {
    void onResult(boolean granted, List<String> deniedPermission);
}
