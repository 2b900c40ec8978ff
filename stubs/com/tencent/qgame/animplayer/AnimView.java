// Stand-in for Tencent VAP (not served; needs MediaCodec and GLES): the view that
// plays an animation file. It draws nothing: a file that exists is reported ready, started,
// complete and destroyed; a missing one is reported failed. Callbacks come on the main thread.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    /** The error type this stand-in reports for a file it cannot read. */
    private static final int FILE_ERROR = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IAnimListener listener;

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; VAP fits the animation by the scale type given.
     */
    public void setScaleType(ScaleType scaleType) {
    }

    public void supportMask(boolean isSupport, boolean isEdgeBlur) {
    }

    public void startPlay(File file) {
        main.post(() -> {
            if (listener == null) return;
            if (!file.isFile()) {
                listener.onFailed(FILE_ERROR, "file not found: " + file);
                return;
            }
            AnimConfig config = new AnimConfig();
            if (!listener.onVideoConfigReady(config)) return;
            // onVideoRender is never called here; VAP calls it for each frame.
            listener.onVideoStart();
            listener.onVideoComplete();
            listener.onVideoDestroy();
        });
    }
}
