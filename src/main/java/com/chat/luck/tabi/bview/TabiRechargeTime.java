/*
 * A text view that counts down from one hour, showing the remaining time and saving it in
 * preferences so the count can resume. Under the key, -1 means finished and 0 means a fresh
 * countdown of 3600 seconds. Any other stored value is the number of seconds to resume from. The
 * constructor starts the timer; detaching clears it, and attaching restarts it from the saved
 * value if nothing is running.
 */
package com.chat.luck.tabi.bview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chat.luck.tabi.R;

import app.util.AppUtils;
import app.util.SpUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TabiRechargeTime extends AppCompatTextView {

    /**
     * Preference key that holds the remaining seconds, or -1 once the countdown has finished.
     */
    private final String rechargeTimeKey = "recharge_time_key";

    private final CompositeDisposable taiComDisposable = new CompositeDisposable();

    public TabiRechargeTime(@NonNull Context context) {
        this(context, null);
    }

    public TabiRechargeTime(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabiRechargeTime(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        taiStartRequestMock();
    }

    /**
     * num counts up from 0, so start - num is the number of seconds left. With start = 3600, tick
     * 0 shows 3600 and tick 3600 shows 0.
     */
    private void onCountdownTick(long start, Long num) throws Exception {
        // 倒计时 timer
        setText(AppUtils.formatDuration(start - num));

        // 每分钟记录一次
        if (num %  60 == 0) {
            // Saving only every 60 ticks means a resumed count can start up to 59 seconds higher
            // than where it stopped.
            SpUtil.putLong(getContext(), rechargeTimeKey, start - num);
        }
    }

    private void onCountdownComplete() throws Exception {
        timeIsDone();
    }

    /**
     * Storing -1 stops later instances and later attaches from starting again, because
     * taiStartRequestMock returns early on -1.
     */
    private void timeIsDone() {
        setText(R.string.tabi_hr_finished_text);
        taiComDisposable.clear();
        SpUtil.putLong(getContext(), rechargeTimeKey, -1);
    }

    public void taiStartRequestMock() {
        // 倒计时一小时
        long defaultTime = SpUtil.getLong(getContext(), rechargeTimeKey);
        // A finished countdown stays finished, and nothing is subscribed.
        if (defaultTime == -1) return;
        // A stored value of 0 starts a fresh hour. It is written back at once, so an early detach
        // still resumes from that hour.
        if (defaultTime == 0) {
            defaultTime = 60 * 60;
            SpUtil.putLong(getContext(), rechargeTimeKey, defaultTime);
        }
       long start = defaultTime;
        // The range emits 0 through defaultTime, which is defaultTime + 1 ticks, with the first at
        // once, so both the start value and 0 are shown. observeOn puts setText and the saves on
        // the main thread. retry resubscribes from start after an error.
        Disposable d = Observable.intervalRange(0, defaultTime + 1, 0, 1, TimeUnit.SECONDS)
                .retry()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(num -> onCountdownTick(start, num))
                .doOnComplete(this::onCountdownComplete).subscribe();
        taiComDisposable.add(d);
    }

    /**
     * The count stops with the screen that shows it, and goes on from the time saved last when the
     * view is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already subscribed, so the first attach does not start a second
        // timer. After a detach has cleared it, the size is 0 and the count resumes from the saved
        // value.
        if (taiComDisposable.size() == 0) {
            taiStartRequestMock();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear disposes the running timer but keeps the container usable, so a later attach can
        // add a new one.
        taiComDisposable.clear();
    }
}
