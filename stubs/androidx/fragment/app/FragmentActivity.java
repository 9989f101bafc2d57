package androidx.fragment.app;

import android.app.Activity;

// Stand-in for androidx.fragment's FragmentActivity (not served as a jar): only the plain
// Activity API is used by its subclasses.
public class FragmentActivity extends Activity {
}
