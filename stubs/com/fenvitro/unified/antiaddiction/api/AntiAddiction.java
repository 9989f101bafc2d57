// Stand-in for the FenviTro anti-addiction / real-name service. There is no verification server:
// the user starts unverified and changes only through setUser (a test's own call). The compliance
// texts come from the app's string resources fenvitro_age_tips and fenvitro_health_tip.
package com.fenvitro.unified.antiaddiction.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.api.realname.RealNameCallback;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.api.user.User;

public class AntiAddiction {
    private static final AntiAddiction INSTANCE = new AntiAddiction();
    private Activity activity;
    private User user = new User(RealNameResult.NONE, 0);

    public static AntiAddiction getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void realName(RealNameCallback callback) {
        callback.onFinish(user);
    }

    public GameComplianceInfo getGameComplianceInfo() {
        return new GameComplianceInfo(text("fenvitro_age_tips"), text("fenvitro_health_tip"));
    }

    public void showAgeTipsIcon(ViewGroup container, final AgeTipsListener listener) {
        if (container == null) {
            listener.onIconShowFail("no container");
            return;
        }
        ImageView icon = new ImageView(container.getContext());
        icon.setImageDrawable(new ColorDrawable(Color.rgb(0x2e, 0x7d, 0x32)));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClick();
                listener.onAgeTipsOpen();
                dialog(v.getContext(), getGameComplianceInfo().getAgeTips()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        listener.onAgeTipsClose();
                    }
                });
            }
        });
        int size = (int) (48 * container.getResources().getDisplayMetrics().density);
        container.addView(icon, new FrameLayout.LayoutParams(size, size));
        listener.onIconShowSuccess();
    }

    public void showHealthGamePage(final HealthGameTipsListener listener) {
        if (activity == null) {
            listener.onHealthGameTipsOpenFail("not initialized");
            return;
        }
        listener.onHealthGameTipsOpen();
        dialog(activity, getGameComplianceInfo().getSplashInfo()).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onHealthGameTipsClose();
            }
        });
    }

    private static AlertDialog dialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    private String text(String name) {
        if (activity == null) {
            return "";
        }
        int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        return id == 0 ? "" : activity.getString(id);
    }

    public static class GameComplianceInfo {
        private final String ageTips;
        private final String splashInfo;

        GameComplianceInfo(String ageTips, String splashInfo) {
            this.ageTips = ageTips;
            this.splashInfo = splashInfo;
        }

        public String getAgeTips() {
            return ageTips;
        }

        public String getSplashInfo() {
            return splashInfo;
        }
    }
}
