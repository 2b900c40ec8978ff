/*
 * Asks the user to rate the app, showing a comment box for low ratings and opening the app's store
 * page for high ones. showIfEligible gates the prompt on stored preferences and the passed time,
 * and showRating records when the prompt appeared. Submitting stores a count that stops later
 * prompts, while choosing later only closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.chat.base.tabi.R;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DebugFlags;
import app.util.SpUtil;

public class RatingDialog extends Dialog {
    public AppCompatRatingBar ratingBar;
    public EditText commentInput;

    public RatingDialog(@NonNull Context context) {
        super(context, R.style.b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.B);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        commentInput = findViewById(R.id.M);
        ratingBar = findViewById(R.id.e1);
        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);
        findViewById(R.id.u).setOnClickListener(this::onSubmitClick);
        findViewById(R.id.m).setOnClickListener(this::onLaterClick);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings below 4 reveal the comment field: 3.5 shows it and 4 hides it.
        if (rating < 4) {
            commentInput.setVisibility(View.VISIBLE);
        } else {
            commentInput.setVisibility(View.GONE);
        }
    }

    private void onSubmitClick(View view) {
        dismiss();
        AppUtils.showShortToast(getContext().getString(R.string.K));
        // Any positive count makes showIfEligible return early, so one submission ends the prompts
        // whatever the rating was.
        SpUtil.saveInt(getContext(), "tb_rating_dialog_count", 999);
        if (ratingBar.getRating() >= 4) {
            // In debug mode the store page is not opened, and a toast says so instead.
            if (DebugFlags.debugMode) {
                AppUtils.showShortToast("debug dev can not be opened");
            } else {
                AppUtils.openMarket(getContext(), getContext().getPackageName());
            }
        }
    }

    private void onLaterClick(View view) {
        dismiss();
    }

    public static void showRating(Activity activity) {
        SpUtil.saveLong(activity, "tb_rating_dialog_pop_today", System.currentTimeMillis());
        new RatingDialog(activity).show();
    }

    public static void showIfEligible(Activity activity, long time) {
        try {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (SpUtil.getInt(activity, "tb_rating_dialog_count") > 0) {
                return;
            }
            long lastTime = SpUtil.getLong(activity, "tb_rating_dialog_pop_today");
            if (DateUtils.isToday(lastTime)) {
                return;
            }
            // With a count of 0, a last showing on an earlier day and a time of 45, the dialog
            // opens. A time of 20, or a showing earlier today, returns instead.
            if (time < 30) {
                return;
            }
            showRating(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
