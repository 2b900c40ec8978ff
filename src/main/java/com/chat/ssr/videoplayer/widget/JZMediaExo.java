package com.chat.ssr.videoplayer.widget;

import android.media.MediaPlayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The app's video engine for JzStdAssert: JiaoZi's engine on Android's MediaPlayer, with the
 * sound off, since the videos play as silent previews.
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Muted before super passes the prepared event on, so the video is already silent when
        // playback starts.
        mediaPlayer.setVolume(0f, 0f);
        super.onPrepared(mediaPlayer);
    }
}
