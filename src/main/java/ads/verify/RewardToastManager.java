/*
 * Overlays a reward tip, a toast, or both on the current activity when a rewarded video is served
 * by a matching network. A lifecycle listener, attached through registerListener, stores each
 * newly created activity in a weak reference. checkAndShow then works out which network is
 * actually serving the ad, using the secondary line item's network for mediation networks. It
 * compares the stored activity's class name with that network's prefix and, on a match, calls
 * showForType, which inflates views into the activity's content frame. isNetworkIdInData
 * separately checks whether the serving network's id is listed in the config, and the class is
 * used as a lazily created singleton.
 */
package ads.verify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.StringLookup;
import ads.adapter.base.RewardedVideoAdapter;
import ads.lifecycle.ActivityLifecycleRegistry;
import app.ads.lineitem.RewardTipConfig;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;

import java.lang.ref.WeakReference;

public class RewardToastManager {
    public static final String TAG;
    public static RewardToastManager instance;
    /**
     * Weak so the manager does not keep an activity alive; it holds the most recently created
     * activity, is replaced on each onCreate, and stays null until the listener has seen one.
     */
    public WeakReference<Activity> activityRef;
    public SimpleLifecycleListener lifecycleListener;

    static {
        TAG = StringLookup.get("");
    }

    public RewardToastManager() {
        // Only onCreate is overridden here, so the reference follows creation order rather than
        // which activity is in front.
        this.lifecycleListener = new SimpleLifecycleListener() {
            @Override
            public void onCreate(@NonNull final Activity activity) {
                RewardToastManager.this.activityRef = new WeakReference<Activity>(activity);
                LogUtil.d(StringLookup.get(""), StringLookup.get("") + RewardToastManager.this.activityRef.get().getClass().getName());
            }
        };
    }

    /**
     * The unsynchronized null test skips the lock once the instance exists; the second test inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static RewardToastManager getInstance() {
        if (RewardToastManager.instance == null) {
            synchronized (RewardToastManager.class) {
                if (RewardToastManager.instance == null) {
                    RewardToastManager.instance = new RewardToastManager();
                }
            }
        }
        return RewardToastManager.instance;
    }

    /**
     * Views that are already hidden or gone are left alone. Disabling first stops the view taking
     * input during the 300 ms fade; when alpha reaches 0 the view is set GONE and detached from
     * the given parent.
     */
    public static void fadeOutAndRemove(final View view, final ViewGroup viewGroup) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.setEnabled(false);

        final Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(final Animation animation) {
                view.setVisibility(View.GONE);
                viewGroup.removeView(view);
            }

            public void onAnimationRepeat(final Animation animation) {
            }

            public void onAnimationStart(final Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    // 1 shows the tip, 2 the toast, 3 both.
    public final void showForType(final RewardTipConfig tipConfig) {
        // Any value outside 1 to 3, including 0, only logs and shows nothing.
        switch (tipConfig.getMode()) {
            case 1: {
                this.showTip();
                break;
            }
            case 2: {
                this.showToast(tipConfig);
                break;
            }
            case 3: {
                this.showTip();
                this.showToast(tipConfig);
                break;
            }
            default: {
                LogUtil.d(RewardToastManager.TAG, StringLookup.get(""));
                break;
            }
        }
    }

    public boolean isNetworkIdInData(final Network network, final RewardTipConfig tipConfig, final RewardedVideoAdapter rewardedVideoAdapter) {
        try {
            // A missing config, a missing id list or mode 0 means no tip is configured, so the
            // result is false before the network is examined.
            if (tipConfig == null || tipConfig.getNetworkIds() == null || tipConfig.getMode() == 0) {
                LogUtil.e(RewardToastManager.TAG, StringLookup.get(""));
                return false;
            }
            LogUtil.d(RewardToastManager.TAG, StringLookup.get("") + network + StringLookup.get("") + tipConfig.getNetworkIds());
            // Mediation networks are matched by the network of their secondary line item.
            if (network == Network.MOBRAIN || network == Network.APPLOVIN_MAX || network == Network.MOPUB) {
                // Yields false when there is no secondary line item or it has no network, instead
                // of throwing.
                final SecondaryLineItem secondaryLineItem = rewardedVideoAdapter.getSecondaryLineItem();
                return secondaryLineItem != null && secondaryLineItem.getNetwork() != null && tipConfig.getNetworkIds().contains(String.valueOf(rewardedVideoAdapter.getSecondaryLineItem().getNetwork().getNetworkId()));
            }
            // Ids are compared as strings: a network id of 15 matches only if the list holds "15".
            return tipConfig.getNetworkIds().contains(String.valueOf(network.getNetworkId()));
        } catch (Error | Exception ex) {
            LogUtil.e(RewardToastManager.TAG, StringLookup.get(""));
            return false;
        }
    }

    /**
     * Must run before the ad activity is created, since activityRef is filled in only from
     * onCreate.
     */
    public void registerListener() {
        ActivityLifecycleRegistry.getInstance().register(this.lifecycleListener);
    }

    /**
     * After this call activityRef keeps its last value and later activities are no longer
     * recorded.
     */
    public void unregisterListener() {
        LogUtil.d(RewardToastManager.TAG, StringLookup.get(""));
        ActivityLifecycleRegistry.getInstance().unregister(this.lifecycleListener);
    }

    public void checkAndShow(final Network network, final RewardTipConfig tipConfig, final RewardedVideoAdapter rewardedVideoAdapter) {
        try {
            LogUtil.d(RewardToastManager.TAG, StringLookup.get("") + tipConfig.getMode());
            Network servingNetwork;
            // Here SNEBULAM is also resolved through its secondary line item; a null line item or
            // a null activity reference throws, the catch below logs it, and nothing is shown.
            if (network == Network.MOBRAIN || network == Network.APPLOVIN_MAX || network == Network.MOPUB || network == Network.SNEBULAM) {
                servingNetwork = rewardedVideoAdapter.getSecondaryLineItem().getNetwork();
            } else {
                servingNetwork = network;
            }
            // Only show when the current activity belongs to the serving network.
            final String name = this.activityRef.get().getClass().getName();
            boolean matched = false;
            // Switching on a null servingNetwork throws NullPointerException, which the catch
            // absorbs.
            switch (servingNetwork) {
                case SAN: {
                    // Either of two prefixes counts as a match for this network.
                    if (name.startsWith(StringLookup.get("")) || name.startsWith(StringLookup.get(""))) {
                        matched = true;
                        break;
                    }
                    break;
                }
                case YKY: {
                    matched = name.startsWith(StringLookup.get(""));
                    break;
                }
                case SIGMOB: {
                    matched = name.startsWith(StringLookup.get(""));
                    break;
                }
                case KUAISHOU: {
                    matched = name.startsWith(StringLookup.get(""));
                    break;
                }
                case GDT: {
                    matched = name.startsWith(StringLookup.get(""));
                    break;
                }
                case TOUTIAO: {
                    matched = name.startsWith(StringLookup.get(""));
                    break;
                }
                case MINTEGRAL: {
                    matched = name.startsWith(StringLookup.get(""));
                    break;
                }
                case UNITY: {
                    matched = name.startsWith(StringLookup.get(""));
                    break;
                }
                case BAIDU: {
                    matched = name.startsWith(StringLookup.get(""));
                    break;
                }
                // Networks without a case leave matched false, so nothing is shown.
                default: {
                    LogUtil.d(RewardToastManager.TAG, StringLookup.get(""));
                    break;
                }
            }
            if (matched) {
                LogUtil.d(RewardToastManager.TAG, StringLookup.get(""));
                this.showForType(tipConfig);
            }
        } catch (Error | Exception ex) {
            LogUtil.e(RewardToastManager.TAG, StringLookup.get(""));
        }
    }

    public final void showToast(final RewardTipConfig tipConfig) {
        LogUtil.d(RewardToastManager.TAG, StringLookup.get(""));
        // android.R.id.content is the activity's content FrameLayout, so FrameLayout params with
        // CENTER gravity place the toast in the middle, above the existing views.
        final ViewGroup contentView = (ViewGroup)this.activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflating with a null parent drops the root's XML layout params, which is why explicit
        // WRAP_CONTENT params are built below.
        final ViewGroup toastView = (ViewGroup)LayoutInflater.from(this.activityRef.get()).inflate(R.layout.rewardvideoad_toast, null);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        contentView.addView(toastView, layoutParams);
        // Posting to the main looper keeps the removal on the UI thread whichever thread called
        // showToast; the delay is the configured toast duration in milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOutAndRemove(toastView, contentView);
            }
        }, tipConfig.getToastDurationMillis());
    }

    public final void showTip() {
        LogUtil.d(RewardToastManager.TAG, StringLookup.get(""));
        final ViewGroup contentView = (ViewGroup)this.activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        final ViewGroup tipView = (ViewGroup)LayoutInflater.from(this.activityRef.get()).inflate(R.layout.rewardvideoad_tip, null);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is one eighth of the screen height, for example 240 px on a 1920 px
        // screen; with no gravity set, FrameLayout places the tip at the top start corner.
        layoutParams.setMargins(0, ScreenUtil.getScreenHeight(this.activityRef.get()) / 8, 0, 0);
        // Unlike the toast, no removal is scheduled for the tip, so it stays as long as the
        // content view does.
        contentView.addView(tipView, layoutParams);
    }
}
