package env.check.runtime.scan;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONArray;

/**
 * Stand-in for the runtime-scan SDK: lists the hooking libraries mapped into this process.
 */
public class RuntimeScanner {
    public static final RuntimeScanner instance = new RuntimeScanner();
    public static final String[] MARKERS = {"frida", "xposed", "substrate"};

    public static RuntimeScanner getInstance() {
        return instance;
    }

    public JSONArray scan() {
        JSONArray found = new JSONArray();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                for (String marker : MARKERS) {
                    if (line.toLowerCase().contains(marker) && !found.toString().contains(marker)) found.put(marker);
                }
            }
        } catch (Exception ignored) {
        }
        return found;
    }
}
