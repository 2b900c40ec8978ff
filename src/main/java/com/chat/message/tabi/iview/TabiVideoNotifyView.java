/*
 * Runs the incoming-call banner with two delayed tasks posted on the view itself: loadTask fetches
 * a host after a wait, and hideTask hides a shown banner after SHOW_MS. Each path leads back into
 * startTimer, so once started the cycle repeats. An empty or failed fetch reschedules, a shown
 * banner hides and reschedules, and a tap launches the call screen, then hides and reschedules.
 * The static rejectTimes counter is read by every instance and lengthens each wait. Detaching from
 * the window removes both tasks and disposes the pending request, which ends the cycle.
 */
package com.chat.message.tabi.iview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.tabi.tbean.common.TabiVideoNotifyInfo;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.message.tabi.R;
import com.chat.message.tabi.iactivity.TabiActVideoCalleeAib;

import app.tabi.api.CallApi;
import app.util.EncryptedJsonReader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Incoming video-call banner on the main screen. After a wait it asks the server for a host to
 * call the user, shows the host for a few seconds, and a tap opens the ringing screen
 * (TabiActVideoCalleeAib). Every rejected call makes the next wait longer; answering a call resets it.
 */
public class TabiVideoNotifyView extends FrameLayout {
    /**
     * Base wait before each fetch, in milliseconds.
     */
    public static final long FIRST_DELAY_MS = 30_000L;
    /**
     * Added once per rejected call: with two rejects the wait is 30 000 + 2 × 60 000 = 150 000 ms.
     */
    public static final long REJECT_DELAY_MS = 60_000L;
    /**
     * How long a banner stays up if it is not tapped.
     */
    public static final long SHOW_MS = 10_000L;

    /**
     * Static and public, so every banner instance reads the same count.
     */
    public static int rejectTimes = 0;

    private final ImageView avatar;
    private final TextView nickName;
    /**
     * Kept as fields so removeCallbacks gets the same Runnable instances that postDelayed queued;
     * a new method reference would not match them.
     */
    private final Runnable loadTask = this::loadNotify;
    private final Runnable hideTask = this::hideBanner;
    private TabiVideoNotifyInfo notifyInfo;
    private Disposable request;

    public TabiVideoNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_video_notify, this);
        avatar = findViewById(R.id.notify_avatar);
        nickName = findViewById(R.id.notify_name);
        // Stays hidden until a fetch returns a host.
        setVisibility(View.GONE);
        setOnClickListener(v -> openCall());
    }

    public static void rejectTimeAddTai() {
        rejectTimes++;
    }

    public static void resetRejectTimeTai() {
        rejectTimes = 0;
    }

    /**
     * Schedules the next banner: 30 s, plus 60 s for each call rejected since the last answer.
     */
    public void startTimer() {
        // Clears any queued load first, so repeated calls leave one pending fetch rather than
        // several.
        removeCallbacks(loadTask);
        // rejectTimes is an int but REJECT_DELAY_MS is a long, so the product is computed as a
        // long.
        postDelayed(loadTask, FIRST_DELAY_MS + rejectTimes * REJECT_DELAY_MS);
    }

    private void loadNotify() {
        // The handle is kept so onDetachedFromWindow can dispose it; each fetch overwrites it, and
        // a stream error also just reschedules.
        request = TabiRetrofitUtil.getRetrofit().create(CallApi.class).mockCallAnchor()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A response that is not OK, or data that does not parse, ends as null and is
                    // treated as "no host".
                    TabiVideoNotifyInfo info = bean.taiRespOk()
                            ? EncryptedJsonReader.decryptAndParse(bean.getData(), TabiVideoNotifyInfo.class) : null;
                    if (info == null) {
                        // No host this time: wait again rather than stop.
                        startTimer();
                    } else {
                        showBanner(info);
                    }
                }, error -> startTimer());
    }

    private void showBanner(TabiVideoNotifyInfo info) {
        // Kept so that a tap launches the call screen with the host shown last.
        notifyInfo = info;
        TabiImageLoad.loadCircleImage(getContext(), info.getAvatar(), avatar);
        nickName.setText(info.getNickName());
        setVisibility(View.VISIBLE);
        // Nothing is rescheduled here; hideBanner restarts the cycle.
        postDelayed(hideTask, SHOW_MS);
    }

    private void hideBanner() {
        setVisibility(View.GONE);
        startTimer();
    }

    private void openCall() {
        // Without this, the pending hide would fire later and restart the wait a second time,
        // pushing the next fetch back.
        removeCallbacks(hideTask);
        TabiActVideoCalleeAib.calleeAibLaunch(notifyInfo);
        hideBanner();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nothing runs on a detached view, and nothing restarts until startTimer is called again.
        removeCallbacks(loadTask);
        removeCallbacks(hideTask);
        if (request != null) {
            request.dispose();
        }
    }
}
