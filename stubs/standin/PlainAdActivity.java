package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The full-screen ad page of the ad-network stand-ins (GDT interstitial and rewarded video, GroMore
 * interstitial): it shows the
 * ad's plain view; the close mark finishes it and reports closed.
 */
public class PlainAdActivity extends Activity {
    private static PlainAd.Events sPending;
    private static String sText;

    public static void show(Context context, String text, PlainAd.Events events) {
        sPending = events;
        sText = text;
        Intent intent = new Intent(context, PlainAdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PlainAd.Events events = sPending;
        sPending = null;
        if (events == null) {
            finish();
            return;
        }
        setContentView(PlainAd.createView(this, sText, new PlainAd.Events() {
            @Override
            public void onShown() {
                events.onShown();
            }

            @Override
            public void onClicked() {
                events.onClicked();
            }

            @Override
            public void onClosed() {
                finish();
                events.onClosed();
            }
        }));
    }
}
