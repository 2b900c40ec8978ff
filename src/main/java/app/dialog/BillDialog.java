/*
 * Shows a full-screen, non-cancelable bill summary built from a TabiBillData: a spinning alarm
 * image, the bonus amount, and a line about the remaining count. showBill builds the dialog and
 * shows it in one call. The views are filled in onCreate, and the close button only dismisses the
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.bill.TabiBillData;

public class BillDialog extends Dialog {
    public Context context;
    public final TabiBillData data;

    public BillDialog(Context context, TabiBillData data) {
        super(context, R.style.c);
        this.context = context;
        this.data = data;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static void showBill(Context context, TabiBillData data) {
        new BillDialog(context, data).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s);
        // The transparent window background, the MATCH_PARENT size and a 0.9 dim let the layout
        // cover the whole screen over a nearly black backdrop.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.9F;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView bigAlarm = findViewById(R.id.Z);
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.a);
        // The duration and the linear interpolator set here replace what the animation resource
        // defines, so the image turns at one steady speed.
        rotateAnim.setDuration(2000L);
        rotateAnim.setInterpolator(new LinearInterpolator());
        bigAlarm.startAnimation(rotateAnim);

        TextView gainPriceText = findViewById(R.id.a2);
        gainPriceText.setText(getContext().getString(R.string.f, String.valueOf(data.getBonus())));

        String remainingText;
        // A zero bonus gets its own text, with no count in it. Otherwise the left-over count picks
        // the wording: a count of 3 selects R.string.i, and a count of 1 (or 0) selects
        // R.string.g. Both are given the count as text.
        if (data.getBonus() == 0) {
            remainingText = getContext().getString(R.string.h);
        } else {
            remainingText = getContext().getString(data.getLeftOverCount() > 1 ? R.string.i : R.string.g, String.valueOf(data.getLeftOverCount()));
        }
        TextView remainingTimeText = findViewById(R.id.Y1);
        remainingTimeText.setText(remainingText);

        View closeButton = findViewById(R.id.r);
        closeButton.setOnClickListener(this::onCloseClick);
    }
}
