/*
 * Reports whether the device has a connected active network and sorts it into a small integer
 * code. Both methods get the active NetworkInfo from the connectivity system service. In each of
 * them, any failure is printed and treated as no network.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.StringLookup;

public class NetworkUtils {
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // False when no network is active, and also when one is active but not connected.
        return info != null && info.isConnected();
    }

    // 0: none or unknown, 2: Wi-Fi, 4/5/6/7: 2G/3G/4G/5G mobile subtypes.
    public static int getNetworkType(Context context) {
        int type = 0;
        try {
            NetworkInfo activeInfo = ((ConnectivityManager) context.getSystemService(StringLookup.get(""))).getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isConnected()) {
                if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 2;
                }
                // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, gives 0.
                if (activeInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                    return type;
                }
                // If subName is null, the default branch's equalsIgnoreCase throws
                // NullPointerException, which the catch below turns into 0.
                String subName = activeInfo.getSubtypeName();
                // For example, subtype 13 returns 6, and subtype 3 breaks out of the switch to
                // return 5. An unlisted subtype returns 5 only when its name matches one of three
                // looked-up names, and 0 otherwise.
                switch (activeInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return 4;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        break;
                    case 13:
                    case 18:
                    case 19:
                        return 6;
                    case 20:
                        return 7;
                    default:
                        if (!subName.equalsIgnoreCase(StringLookup.get("")) && !subName.equalsIgnoreCase(StringLookup.get("")) && !subName.equalsIgnoreCase(StringLookup.get(""))) {
                            return type;
                        }
                        break;
                }
                return 5;
            }
            return type;
        } catch (Exception e) {
            e.printStackTrace();
            return type;
        } catch (Error e2) {
            e2.printStackTrace();
            return type;
        }
    }

    /**
     * Null both when no network is active and when the service lookup fails, so callers cannot
     * tell the two cases apart.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            return ((ConnectivityManager) context.getSystemService(StringLookup.get(""))).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Error e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
