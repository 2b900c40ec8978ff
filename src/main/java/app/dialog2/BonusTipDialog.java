/*
 * Shows a non-cancelable tip dialog that announces a fixed diamond amount. onCreate formats the
 * amount into a string resource and tints that amount inside the text. It also repeats the amount
 * as "+60" in a second label and leaves the close button as the only way to dismiss.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import app.R;

/**
 * 钻石奖励提示弹窗
 */
public class BonusTipDialog extends Dialog {

    public BonusTipDialog(Context context) {
        super(context, R.style.BonusTipDialogTheme);
    }

    public static void showDialog(Context context) {
        new BonusTipDialog(context).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bonus_tip);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tipText = findViewById(R.id.tv2);
        TextView tvPlus = findViewById(R.id.tvPlus);
        // The amount feeds both the formatted tip and tvPlus, so the two labels follow this one
        // value.
        String freeDiamond = "60";
        String text = getContext().getString(R.string.bonus_tip_text, freeDiamond);
        int firstIndex = text.indexOf(freeDiamond);
        SpannableString spannableString = new SpannableString(text);
        // The span covers two characters from firstIndex, the length of "60". The resource text
        // must contain the amount: indexOf returns -1 otherwise, and -1 is not a valid span start.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCD77")), firstIndex, firstIndex + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A relative size of 1f keeps the amount at the size of the surrounding text.
        spannableString.setSpan(new RelativeSizeSpan(1f), firstIndex, firstIndex + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setText(spannableString);
        tvPlus.setText("+" + freeDiamond);

        findViewById(R.id.btnClose).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        closeDialog();
    }

    /**
     * The close button and any outside caller dismiss the dialog through this one method.
     */
    public final void closeDialog() {
        dismiss();
    }
}
