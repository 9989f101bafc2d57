// Stand-in for the Fodlab probe SDK: it keeps the activity it is started with.
package com.fodlab.probe;

import android.app.Activity;
import android.util.Log;

public class ProbeManager {
    private static final ProbeManager INSTANCE = new ProbeManager();
    private Activity activity;

    public static ProbeManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
        Log.d("ProbeManager", "init " + activity.getLocalClassName());
    }
}
