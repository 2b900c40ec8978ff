/*
 * A centered loading dialog that cannot be dismissed by the user, built from the CommonDialog
 * style and the dialog_loading layout.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.chat.base.tabi.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        Window dialogWindow = this.getWindow();
        // Window attributes are read after setContentView and written back with gravity set to
        // center.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Back presses and outside taps do nothing, so only a dismiss call closes it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

    }

}
