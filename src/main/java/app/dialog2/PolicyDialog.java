/*
 * Shows a policy dialog until the user presses its close button, which stores a flag through
 * SpUtil. showIfNotAgreed checks that flag first and treats any nonzero value as agreement.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.R;
import app.util.SpUtil;

public class PolicyDialog extends Dialog {

    public final Context context;

    public PolicyDialog(Context context) {
        super(context, R.style.AppDialogTheme);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_policy);
        // Tapping outside dismisses the dialog without storing the flag, so showIfNotAgreed will
        // show it again on its next call.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.buttonClose).setOnClickListener(this::onAgree);
    }

    private void onAgree(View view) {
        // remember that the policy was accepted so the dialog is not shown again
        SpUtil.putLong(context, "tabi_dialog_policy_read_and_agree", 1L);
        dismiss();
    }

    public static void showIfNotAgreed(Context context) {
        boolean isPolicyReadAndAgree = SpUtil.getLong(context, "tabi_dialog_policy_read_and_agree") != 0;
        if (!isPolicyReadAndAgree) {
            new PolicyDialog(context).show();
        }
    }
}
