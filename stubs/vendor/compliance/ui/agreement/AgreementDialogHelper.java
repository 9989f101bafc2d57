// Stand-in for the compliance-UI vendor's agreement dialog: agree/decline buttons, the agreement
// kept in SharedPreferences, and the user-agreement and privacy pages, whose texts are the app's
// string resources agreement_user_text and agreement_privacy_text.
package vendor.compliance.ui.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AgreementDialogHelper {
    private static final String PREFS = "compliance_agreement";
    private static final String KEY_AGREED = "agreed";
    private final Activity activity;
    private final PolicyDialogListener listener;

    private AgreementDialogHelper(Activity activity, PolicyDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static boolean isAgreed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》后使用本应用。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
                        listener.onAgree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDisagree();
                    }
                })
                .show();
    }

    public void showUserAgreement() {
        page("《用户协议》", "agreement_user_text");
    }

    public void showPrivacyPolicy() {
        page("《隐私政策》", "agreement_privacy_text");
    }

    private void page(String title, String textName) {
        int id = activity.getResources().getIdentifier(textName, "string", activity.getPackageName());
        new AlertDialog.Builder(activity).setTitle(title).setMessage(id == 0 ? "" : activity.getString(id))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static class AgreementDialogBuilder {
        private final Activity activity;
        private PolicyDialogListener listener;

        public AgreementDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgreementDialogBuilder setPolicyListener(PolicyDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public AgreementDialogHelper build() {
            return new AgreementDialogHelper(activity, listener);
        }
    }
}
