// Stand-in for the compliance-UI vendor's agreement dialog listener.
package vendor.compliance.ui.agreement;

public interface PolicyDialogListener {
    void onAgree();

    void onDisagree();
}
