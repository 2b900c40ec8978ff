/*
 * Shows a non-cancelable dialog with an image from resources and two buttons that map to
 * OnChoiceListener.onPositive and onNegative. showChoice creates the dialog, attaches the listener
 * and shows it. The views are built in onCreate, which runs when show is first called.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tutils.TabiImageLoad;

public class ImageDialog extends Dialog {
    public OnChoiceListener listener;
    public final Context context;

    public ImageDialog(Context context) {
        super(context, R.style.b);
        this.context = context;
    }

    private void onNegativeClick(View view) {
        // The dialog closes before the callback runs; with no listener set, the button only closes
        // the dialog.
        dismiss();
        if (this.listener != null) {
            listener.onNegative();
        }
    }

    private void onPositiveClick(View view) {
        dismiss();
        if (this.listener != null) {
            listener.onPositive();
        }
    }

    public static void showChoice(Context context, OnChoiceListener listener) {
        ImageDialog dialog = new ImageDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * This may be called before or after show, since the click handlers read the field only when a
     * button is pressed.
     */
    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.F);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView imageView = findViewById(R.id.W);
        TabiImageLoad.loadWebpResource(context, imageView, R.mipmap.b);
        findViewById(R.id.p).setOnClickListener(this::onNegativeClick);
        findViewById(R.id.o).setOnClickListener(this::onPositiveClick);
    }

    public interface OnChoiceListener {
        void onPositive();

        void onNegative();
    }
}
