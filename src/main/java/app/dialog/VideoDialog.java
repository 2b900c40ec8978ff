/*
 * Plays one video from a URL in a full-screen, non-cancelable dialog sized to the video's shape,
 * and closes itself when playback finishes or fails. A spinning cover image shows until the player
 * reports that it is playing. The buttons and player callbacks close the dialog through
 * dismissIfAlive, which only dismisses the window while the activity is alive. Either way the
 * players are released and the activity and listener references are cleared. Only the button bound
 * to onDismissClick reports to the OnCloseListener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.chat.base.tabi.R;
import com.chat.ssr.videoplayer.widget.JZMediaExo;
import com.chat.ssr.videoplayer.widget.JzStdAssert;

import app.brivivex.CacheManager;

public class VideoDialog extends Dialog {
    public JzStdAssert player;
    public ImageView coverImage;
    public Activity activity;
    public final String videoUrl;
    public final int videoWidth;
    public final int videoHeight;
    public final View anchorView;
    public OnCloseListener listener;

    public VideoDialog(@NonNull Activity activity, String videoUrl, int videoWidth, int videoHeight, View anchorView, OnCloseListener listener) {
        super(activity, R.style.b);
        this.activity = activity;
        this.anchorView = anchorView;
        this.videoUrl = videoUrl;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.listener = listener;
    }

    private void onCloseClick(View view) {
        dismissIfAlive();
    }

    private void onDismissClick(View view) {
        // The listener runs before the dialog closes, because dismiss clears it.
        if (listener != null) {
            listener.onClose();
        }
        dismissIfAlive();
    }

    public static void showVideo(Activity activity, String videoUrl, int videoWidth, int videoHeight, View anchorView, OnCloseListener listener) {
        new VideoDialog(activity, videoUrl, videoWidth, videoHeight, anchorView, listener).show();
    }

    public final synchronized void dismissIfAlive() {
        // After an earlier dismiss the activity field is null, so a late onComplete or onError
        // call takes this branch and does not dismiss again.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = null;
            listener = null;
            Jzvd.releaseAllVideos();
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The anchor view may be null, in which case dismiss only releases the player and clears
        // the references.
        if (anchorView != null) {
            anchorView.setVisibility(View.VISIBLE);
        }
        Jzvd.releaseAllVideos();
        activity = null;
        listener = null;
    }

    public final void initPlayer() {
        player.setStateCallBack(new JzStdAssert.StateCallBack() {
            @Override
            public void onPlaying() {
                player.dissmissControlView();
                coverImage.setVisibility(View.INVISIBLE);
                coverImage.clearAnimation();
            }

            @Override
            public void onError() {
                dismissIfAlive();
            }

            @Override
            public void onComplete() {
                dismissIfAlive();
            }
        });
        // The video is played through the cache's proxy address rather than from its URL directly.
        String proxyUrl = CacheManager.INSTANCE.getCache(getContext()).getProxyUrl(videoUrl);
        JZDataSource source = new JZDataSource(proxyUrl, "");
        player.setUp(source, Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        // Looping is off, so playback ends, which fires onComplete and closes the dialog.
        player.jzDataSource.looping = false;
        player.setEnabled(false);
        player.startVideo();
    }

    public final void bindClicks() {
        findViewById(R.id.w1).setOnClickListener(this::onCloseClick);
        findViewById(R.id.s0).setOnClickListener(this::onDismissClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if it is called
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.G);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

        // fit the card to the video's aspect ratio, height capped at 1.55 times the width
        if (videoWidth > 0 && videoHeight > 0) {
            CardView cardView = findViewById(R.id.p0);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
            // A 720 by 1280 video gives a ratio of about 1.78, which is capped to 1.55, so a
            // layout width of 300 gives a height of 465. A 1280 by 720 video gives 0.5625 and a
            // height of 168.
            float ratio = (float) videoHeight /videoWidth;
            params.height = (int) (params.width * (ratio > 1.55 ? 1.55 : ratio));
            cardView.setLayoutParams(params);
        }

        bindClicks();
        // player and coverImage must be assigned before initPlayer, whose setup and callbacks use
        // both.
        player = findViewById(R.id.A0);
        coverImage = findViewById(R.id.l0);
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.f);
        operatingAnim.setInterpolator(new LinearInterpolator());
        coverImage.startAnimation(operatingAnim);
        coverImage.setVisibility(View.VISIBLE);
        initPlayer();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
