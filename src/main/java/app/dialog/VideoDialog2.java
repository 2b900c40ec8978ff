/*
 * Plays a cached animation file in a full-screen, transparent, dimmed dialog and closes itself
 * when playback ends or fails. create resolves a file name inside the cache's download folder. It
 * returns null when the Activity is ending or the file is absent, which DialogManager treats as
 * nothing to enqueue. onCreate configures the window and the AnimView, attaches the listener and
 * starts playback. When DialogManager queued the dialog, dismissal lets its queue move on.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chat.base.tabi.R;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class VideoDialog2 extends Dialog {

    public AnimView animView;
    /**
     * Kept so DialogManager can check whether the Activity is still alive; DialogManager clears it
     * through setActivity when it is not.
     */
    public Activity activity;
    /**
     * Absolute path of the cached file, as resolved by create.
     */
    public final String filePath;

    public VideoDialog2(Activity context, String filePath) {
        super(context, R.style.AnimDialog);
        this.activity = context;
        this.filePath = filePath;
    }

    /**
     * Returns an absolute path or an empty string. An empty result comes from a null cache dir,
     * from a download folder that had to be created just now (so it cannot hold the file), or from
     * a missing file. For example, "a.mp4" resolves to cacheDir/download/a.mp4 only when that file
     * exists.
     */
    public static String findCachedFile(Context context, String fileName) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return "";
        File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
            return "";
        }
        String filePath = downloadDir.getAbsolutePath() + File.separator + fileName;
        return new File(filePath).exists() ? filePath : "";
    }

    public static VideoDialog2 create(Activity activity, String fileName) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        String path = findCachedFile(activity, fileName);
        if (TextUtils.isEmpty(path))
            return null;
        return new VideoDialog2(activity, path);
    }

    public Activity getActivity() {
        return activity;
    }

    public final void setupAnimListener() {
        animView.setAnimListener(new IAnimListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onFailed(int errorType, @Nullable String errorMsg) {
                // A failure after playback started dismisses too, or the dialog would never close.
                dismiss();
            }

            @Override
            public void onVideoComplete() {
                dismiss();
            }

            @Override
            public void onVideoRender(int frameIndex, @Nullable AnimConfig config) {

            }

            @Override
            public boolean onVideoConfigReady(@NonNull AnimConfig config) {
                return true;
            }

            @Override
            public void onVideoDestroy() {

            }
        });
    }

    /**
     * A thrown exception dismisses the dialog at once, so it never stays open with nothing
     * playing.
     */
    public final void playAnimation() {
        try {
            animView.startPlay(new File(filePath));
        } catch (Exception e) {
            dismiss();
            e.printStackTrace();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anim);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims what lies behind the dialog to 40%, through FLAG_DIM_BEHIND.
        lp.dimAmount = 0.4f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        animView = findViewById(R.id.anim_view);
        animView.setScaleType(ScaleType.FIT_CENTER);
        animView.supportMask(true, true);
        // The listener is set before play starts, so completion and failure callbacks are not
        // missed.
        setupAnimListener();
        playAnimation();
    }

}
