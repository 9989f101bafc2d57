package env.check.runtime;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * Stand-in for the runtime-check SDK: reports whether a debugger or tracer is attached to this process.
 */
public class RuntimeCheck {

    public static JSONObject check() throws Exception {
        JSONObject result = new JSONObject();
        result.put("debugger", Debug.isDebuggerConnected());
        int tracerPid = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("TracerPid:")) tracerPid = Integer.parseInt(line.substring(10).trim());
            }
        } catch (Exception ignored) {
        }
        result.put("tracerPid", tracerPid);
        return result;
    }
}
