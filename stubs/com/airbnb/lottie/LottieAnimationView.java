package com.airbnb.lottie;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// Stand-in for Lottie's LottieAnimationView (the library is not served as a jar). It does not
// render animations: it checks the asset can be opened (else tells the failure listener) and
// shows a plain view (the "first frame"); playing only reports the start.
public class LottieAnimationView extends ImageView {

    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private b.a.a.h failureListener;
    private String animationName;
    private boolean animating;

    public LottieAnimationView(Context context) {
        super(context);
    }

    /** setAnimation(assetName, cacheKey) */
    public void u(String assetName, String cacheKey) {
        animationName = assetName;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            in.read();
        } catch (Exception e) {
            animationName = null;
            // as the library loads in the background, the failure reaches the listener set after this call
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failureListener != null) {
                    failureListener.a(e);
                }
            });
        }
    }

    public void setFailureListener(b.a.a.h listener) {
        failureListener = listener;
    }

    /** addAnimatorListener */
    public void e(Animator.AnimatorListener listener) {
        listeners.add(listener);
    }

    /** playAnimation */
    public void q() {
        if (animationName == null || animating) {
            return;
        }
        animating = true;
        for (Animator.AnimatorListener listener : new ArrayList<>(listeners)) {
            // Only a start event is sent, with a null animator, whereas Lottie passes its animator
            // and later sends end, cancel and repeat events, which never come here.
            listener.onAnimationStart(null);
        }
    }
}
