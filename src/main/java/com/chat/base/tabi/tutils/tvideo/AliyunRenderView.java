/*
 * Wraps an AliPlayer in a FrameLayout so that layouts can host Aliyun playback. init must run
 * before any other method here, because each setter and control call forwards straight to
 * aliPlayer, which stays null until init creates it. setSurfaceType adds the TextureView the
 * player draws into. Its texture listener attaches the player's surface when the texture appears
 * and detaches it when the texture goes away.
 */
package com.chat.base.tabi.tutils.tvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

/**
 * A view that plays a video with the Aliyun player. init creates the player, setSurfaceType
 * gives it a surface to draw on inside this view; the rest is passed to the player.
 */
public class AliyunRenderView extends FrameLayout {

    public enum SurfaceType {
        TEXTURE_VIEW
    }

    /**
     * Null until init runs, and every forwarding method below dereferences it.
     */
    private AliPlayer aliPlayer;

    public AliyunRenderView(Context context) {
        super(context);
    }

    public AliyunRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
    }

    public void setAutoPlay(boolean autoPlay) {
        aliPlayer.setAutoPlay(autoPlay);
    }

    public void setLoop(boolean loop) {
        aliPlayer.setLoop(loop);
    }

    public void setScaleModel(IPlayer.ScaleMode scaleMode) {
        aliPlayer.setScaleMode(scaleMode);
    }

    public void enableHardwareDecoder(boolean enable) {
        aliPlayer.enableHardwareDecoder(enable);
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        aliPlayer.setOnErrorListener(listener);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        aliPlayer.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        aliPlayer.setOnCompletionListener(listener);
    }

    /**
     * Set this before prepare, because prepare works on the source the player holds.
     */
    public void setDataSource(UrlSource source) {
        aliPlayer.setDataSource(source);
    }

    /**
     * Puts a TextureView in this view; the player draws on it while its surface exists.
     */
    public void setSurfaceType(SurfaceType type) {
        // Clears any earlier texture, so repeated calls leave only a single child.
        removeAllViews();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // Until the texture exists the player has no surface; wrapping the texture in a
                // Surface hands it over.
                aliPlayer.setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Detaches the player before the texture goes away. Returning true lets
                // TextureView release the SurfaceTexture itself.
                aliPlayer.setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
        // Fills this view, so the player's scale mode applies to the full size of this view.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMute(boolean mute) {
        aliPlayer.setMute(mute);
    }

    public void prepare() {
        aliPlayer.prepare();
    }

    public void start() {
        aliPlayer.start();
    }

    public void stop() {
        aliPlayer.stop();
    }
}
