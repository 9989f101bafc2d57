/*
 * Static helpers for placing banners: mapping a screen position code to an Android Gravity value,
 * and converting dp to pixels with the system display density.
 */
package ads.adapter.base;

import android.content.res.Resources;
import android.view.Gravity;

import com.welsalin.ads.core.api.ad.UnityAdPosition;
import com.welsalin.ads.core.api.utils.LogUtil;

import app.StringLookup;

public class BannerUtil {

    public static final String TAG = StringLookup.get("");

    public static int toGravity(int position) {
        // Bottom-center is the default, so POSITION_BOTTOM leaves it as is and an unknown position
        // is logged and falls back to it; POSITION_CUSTOM is treated like top-left.
        int gravity = Gravity.BOTTOM | Gravity.CENTER;

        switch (position) {
            case UnityAdPosition.POSITION_CUSTOM:
            case UnityAdPosition.POSITION_TOP_LEFT:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case UnityAdPosition.POSITION_TOP:
                gravity = Gravity.TOP | Gravity.CENTER;
                break;
            case UnityAdPosition.POSITION_BOTTOM:
                break;
            case UnityAdPosition.POSITION_TOP_RIGHT:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case UnityAdPosition.POSITION_BOTTOM_LEFT:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case UnityAdPosition.POSITION_BOTTOM_RIGHT:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case UnityAdPosition.POSITION_CENTER:
                gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                break;
            default:
                LogUtil.d(TAG, StringLookup.get("") + position);

                break;
        }

        return gravity;
    }

    //convert dp to px.
    public static float dpToPx(float dp) {
        // Uses the system resources rather than an app Context; e.g. at density 2.0, 50dp gives
        // 100px.
        return (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
