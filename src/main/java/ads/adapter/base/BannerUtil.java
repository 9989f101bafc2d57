package ads.adapter.base;

import android.content.res.Resources;
import android.view.Gravity;

import com.welsalin.ads.core.api.utils.LogUtil;

import app.StringLookup;

public class BannerUtil {

    public static final String TAG = StringLookup.get("");

    public static int toGravity(int position) {
        int gravity = Gravity.BOTTOM | Gravity.CENTER;

        switch (position) {
            case -1:
            case 2:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 0:
                gravity = Gravity.TOP | Gravity.CENTER;
                break;
            case 1:
                break;
            case 3:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 4:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 5:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case 6:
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
        return (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
