/*
 * Builds a confirm or confirm/cancel message dialog whose text, colors and button callbacks are
 * set through chained setters. The factories build through create, which shows the dialog at once
 * unless its Activity is destroyed or finishing. Showing runs onCreate, which inflates the layout
 * and looks up the views. Setters only write to views that exist, so on a dialog that was never
 * shown they change nothing. Either button dismisses the dialog and then runs its listener, if one
 * is set.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.base.tabi.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class MessageDialog extends Dialog {
    /**
     * Looked up in initViews; null until the dialog has been shown.
     */
    public TextView titleView;
    public TextView messageView;
    public TextView confirmButton;
    public TextView cancelButton;
    public View divider;


    /**
     * Optional; a null listener means the button only dismisses.
     */
    public ActionListener cancelListener;
    public ActionListener confirmListener;

    public MessageDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    private void onConfirmClick(View view) {
        dismiss();
        if (confirmListener != null) {
            confirmListener.onAction();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onAction();
        }
    }

    /**
     * Returns null for a null context; the other factories pass the context straight to create.
     */
    public static MessageDialog showWithMessageRes(Context context, int messageRes) {
        if (context == null) {
            return null;
        }
        MessageDialog dialog = create(context);
        dialog.setMessageRes(messageRes);
        dialog.setConfirmRes(R.string.confirm);
        return dialog;
    }

    public static MessageDialog showWithMessage(Context context, String message, ActionListener listener) {
        MessageDialog dialog = create(context);
        dialog.setMessage(message);
        dialog.setConfirmRes(R.string.confirm);
        dialog.setConfirmListener(listener);
        return dialog;
    }

    /**
     * Cancel only dismisses here: the listener is attached to confirm, and no cancel listener is
     * set.
     */
    public static MessageDialog showWithConfirmCancel(Context context, int messageTextRes, int cancelTextRes, int confirmTextRes, ActionListener listener) {
        MessageDialog dialog = create(context);
        dialog.setMessageRes(messageTextRes);
        dialog.setCancelRes(cancelTextRes);
        dialog.setConfirmRes(confirmTextRes);
        dialog.setConfirmListener(listener);
        return dialog;
    }

    /**
     * For an Activity that is destroyed or finishing, the dialog is returned unshown. Its views
     * stay null, so later setters do nothing. Any other Context is shown directly.
     */
    public static MessageDialog create(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return dialog;
            }
        }
        dialog.show();
        return dialog;
    }

    /**
     * Does nothing for a null, destroyed or finishing Activity. Confirming posts "relogin" under
     * the tabi_re_login_event key on LiveEventBus, then finishes the Activity.
     */
    public static void showReloginDialog(Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        MessageDialog dialog = MessageDialog.create(activity);
        dialog.setTitleRes(R.string.relogin_title);
        dialog.setMessageRes(R.string.relogin_message);
        dialog.setConfirmRes(R.string.confirm);
        dialog.setConfirmListener(() -> {
            LiveEventBus.get("tabi_re_login_event").post("relogin");
            activity.finish();
        });
    }

    public static MessageDialog showWithMessageResListener(Context context, int messageTextRes, ActionListener listener) {
        MessageDialog dialog = create(context);
        dialog.setMessageRes(messageTextRes);
        dialog.setConfirmRes(R.string.confirm);
        dialog.setConfirmListener(listener);
        return dialog;
    }

    /**
     * Runs from onCreate after setContentView, so the ids resolve against dialog_message. Back
     * presses and outside taps are disabled, leaving the two buttons as the only ways to close.
     */
    public final void initViews() {
        confirmButton = findViewById(R.id.confirm_tv);
        cancelButton = findViewById(R.id.cancel_tv);
        messageView = findViewById(R.id.message_tv);
        titleView = findViewById(R.id.title_tv);
        divider = findViewById(R.id.divider_view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        initViews();
    }

    /**
     * Each text setter has a resource form that resolves the string and delegates to a String
     * form, using a default color resource when none is given. Color arguments are color resource
     * ids, resolved through getColor.
     */
    public MessageDialog setTitleRes(int res) {
        setTitleResColor(res, R.color.dialog_normal_text);
        return this;
    }

    public MessageDialog setTitleResColor(int res, int color) {
        setTitleText(getContext().getString(res), color);
        return this;
    }

    public MessageDialog setTitleText(String text, int color) {
        if (titleView != null) {
            titleView.setTextColor(getContext().getResources().getColor(color));
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
        return this;
    }


    public MessageDialog setConfirmRes(int res) {
        setConfirmResColor(res, R.color.dialog_confirm_text);
        return this;
    }

    public final MessageDialog setConfirmResColor(int res, int color) {
        setConfirmTextColor(getContext().getString(res), color);
        return this;
    }

    public MessageDialog setConfirmText(String text) {
        setConfirmTextColor(text, R.color.dialog_confirm_text);
        return this;
    }

    public final MessageDialog setConfirmTextColor(String text, int color) {
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(text);
            confirmButton.setTextColor(getContext().getResources().getColor(color));
        }
        return this;
    }

    public MessageDialog setCancelRes(int res) {
        setCancelResColor(res, R.color.dialog_normal_text);
        return this;
    }

    public MessageDialog setCancelResColor(int res, int color) {
        setCancelTextColor(getContext().getString(res), color);
        return this;
    }

    public MessageDialog setCancelText(String text) {
        setCancelTextColor(text, R.color.dialog_normal_text);
        return this;
    }

    /**
     * The divider is made visible together with the cancel button.
     */
    public MessageDialog setCancelTextColor(String text, int color) {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            cancelButton.setText(text);
            cancelButton.setTextColor(getContext().getResources().getColor(color));
        }
        return this;
    }

    public MessageDialog setMessageRes(int res) {
        setMessageResColor(res, R.color.dialog_message_text);
        return this;
    }

    public MessageDialog setMessageResColor(int res, int color) {
        setMessageText(getContext().getString(res), color);
        return this;
    }

    public MessageDialog setMessage(String text) {
        setMessageText(text, R.color.dialog_message_text);
        return this;
    }

    /**
     * Text and color are applied only when the message view exists, that is, after onCreate has
     * run.
     */
    public MessageDialog setMessageText(String text, int color) {
        if (messageView != null) {
            messageView.setTextColor(getContext().getResources().getColor(color));
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(text);
        }
        return this;
    }

    public MessageDialog setConfirmListener(ActionListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public MessageDialog setCancelListener(ActionListener listener) {
        this.cancelListener = listener;
        return this;
    }


    /**
     * A callback with no arguments, run after the button's dismiss call.
     */
    public interface ActionListener {
        void onAction();
    }


}
