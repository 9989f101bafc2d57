// Stand-in for the Embed reporting SDK: each report is kept (and logged) for a run or a test to read.
package we.studio.embed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EmbedSDK {
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private static void report(String line) {
        reports.add(line);
        Log.d("EmbedSDK", line);
    }

    public static void reportGameMatch(Context context) {
        report("gameMatch");
    }

    public static void reportWithDraw(Context context, String name, double amount) {
        report("withDraw " + name + " " + amount);
    }

    public static void reportCustomEvent(Context context, String eventName, Map<String, String> values) {
        report("custom " + eventName + " " + new TreeMap<>(values));
    }
}
