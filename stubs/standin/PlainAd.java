package standin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shared by the ad-network stand-ins (GDT, Baidu, Pangle, GroMore): the plain view an ad shows, and the tracking of the views an ad is
 * bound to. Shown is reported once the view is attached to a window, clicked when a click view is
 * tapped, closed when the close mark is tapped.
 */
public class PlainAd {
    public interface Events {
        void onShown();

        void onClicked();

        void onClosed();
    }

    public static View createView(Context context, String text, Events events) {
        FrameLayout root = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText(text);
        root.addView(body, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("X");
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        track(root, java.util.Collections.singletonList((View) body), close, events);
        return root;
    }

    public static void track(View root, List<View> clickViews, View closeView, final Events events) {
        if (root.isAttachedToWindow()) {
            root.post(events::onShown);
        } else root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                v.post(events::onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> events.onClicked());
            }
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                if (root.getParent() instanceof ViewGroup) {
                    ((ViewGroup) root.getParent()).removeView(root);
                }
                events.onClosed();
            });
        }
    }
}
