/*
 * Shows a non-cancelable confirmation whose button closes the dialog and then runs the given
 * listener. The listener must not be null, because it is called unchecked.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chat.base.tabi.R;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(@NonNull Context context, BlockUserDialog.OnConfirmListener listener) {
        super(context, R.style.b);
        setContentView(R.layout.C);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // This must follow setContentView, because setListener looks up the button in the content.
        setListener(listener);
    }

    private void onOkClick(BlockUserDialog.OnConfirmListener listener, View v) {
        dismiss();
        listener.onConfirm();
    }

    public final void setListener(BlockUserDialog.OnConfirmListener listener) {
        findViewById(R.id.w).setOnClickListener(v -> onOkClick(listener, v));
    }
}
