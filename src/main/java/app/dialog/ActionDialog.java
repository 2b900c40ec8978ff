/*
 * Shows a non-cancelable dialog whose single button calls an OnConfirmListener and then closes the
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chat.base.tabi.R;

public class ActionDialog extends Dialog {
    public ActionDialog(@NonNull Context context, BlockUserDialog.OnConfirmListener listener) {
        super(context, R.style.b);
        // setup must run before the button lookup below, because setContentView is what puts the
        // button into the dialog's view tree.
        setup(listener);
        findViewById(R.id.r).setOnClickListener(v -> onConfirmClick(listener, v));
    }

    private void onConfirmClick(BlockUserDialog.OnConfirmListener listener, View v) {
        // The listener is called without a null check, so callers must pass one.
        listener.onConfirm();
        dismiss();
    }

    public final void setup(BlockUserDialog.OnConfirmListener listener) {
        setContentView(R.layout.t);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
