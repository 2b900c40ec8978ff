// Stand-in for the Aliyun player SDK (not served; needs its native decoder): makes players.
// The player draws nothing: prepare reports prepared (or an error for a local file that is
// missing) and, with auto-play, starts; a started player that does not loop reports completion.
// Callbacks come on the main thread.
package com.aliyun.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

import java.io.File;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new SilentPlayer();
    }

    private static class SilentPlayer implements AliPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private UrlSource source;
        private boolean autoPlay;
        private boolean loop;
        private boolean playing;
        private OnPreparedListener preparedListener;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;

        @Override public void setDataSource(UrlSource source) { this.source = source; }
        @Override public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
        @Override public void setLoop(boolean loop) { this.loop = loop; }
        /**
         * In this stub, mute, scale mode, surface and hardware decoding are ignored, and nothing
         * is decoded or drawn; the Aliyun player applies them.
         */
        @Override public void setMute(boolean mute) { }
        @Override public void setScaleMode(ScaleMode scaleMode) { }
        @Override public void setSurface(android.view.Surface surface) { }
        @Override public void enableHardwareDecoder(boolean enable) { }
        @Override public void setOnPreparedListener(OnPreparedListener listener) { preparedListener = listener; }
        @Override public void setOnCompletionListener(OnCompletionListener listener) { completionListener = listener; }
        @Override public void setOnErrorListener(OnErrorListener listener) { errorListener = listener; }

        @Override
        public void prepare() {
            String uri = source == null ? null : source.getUri();
            if (uri == null || isMissingFile(uri)) {
                main.post(() -> {
                    if (errorListener != null) errorListener.onError(new ErrorInfo("no such source: " + uri));
                });
                return;
            }
            main.post(() -> {
                if (preparedListener != null) preparedListener.onPrepared();
                if (autoPlay) start();
            });
        }

        private static boolean isMissingFile(String uri) {
            Uri parsed = Uri.parse(uri);
            String scheme = parsed.getScheme();
            if (scheme == null || scheme.equals("file")) {
                String path = scheme == null ? uri : parsed.getPath();
                return path == null || !new File(path).exists();
            }
            return false;
        }

        @Override
        public void start() {
            if (playing) return;
            playing = true;
            // A non-looping start reports completion on the next main-looper turn, with no
            // playback time; the Aliyun player completes at the end of the media.
            if (!loop) {
                main.post(() -> {
                    if (!playing) return;
                    playing = false;
                    if (completionListener != null) completionListener.onCompletion();
                });
            }
        }

        @Override public void stop() { playing = false; }
    }
}
