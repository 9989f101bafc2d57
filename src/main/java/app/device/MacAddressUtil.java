/*
 * Scans the network interfaces for the first wlan interface with a hardware address and formats it
 * as colon-separated hex.
 */
package app.device;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The Wi-Fi interface's hardware address as "aa:bb:..", or "" when the device does not expose it.
 */
public class MacAddressUtil {

    public static String getDeviceId(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Skips interfaces with no address or a name not starting with "wlan"; the first
                // match wins.
                if (mac == null || mac.length == 0 || !ni.getName().startsWith("wlan")) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02x on a byte prints its unsigned value, so bytes 0x0A and -1 give "0a:ff".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return "";
    }
}
