package com.chat.ssr.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.jzvd.JzvdStd;

/**
 * A JiaoZi player whose controls ignore touch once playerState.touchEnabled is false or the view
 * is disabled (the touch goes to the views behind it), and which reports its state through
 * StateCallBack or StateCallback.
 */
public class JzStdAssert extends JzvdStd {

    /**
     * Every method does nothing unless overridden. onPlayStart and onPlaying come when the first
     * frame shows, onPlayStop when the player is released.
     */
    public abstract static class StateCallBack {
        public void onPrepared() {
        }

        public void onPlayStart() {
        }

        public void onPlaying() {
        }

        public void onPause() {
        }

        public void onPlayComplete() {
        }

        public void onComplete() {
        }

        public void onPlayStop() {
        }

        public void onError() {
        }
    }

    public interface StateCallback {
        void onPrepared();

        void onCompleted();

        void onError();
    }

    public static class PlayerState {
        public boolean touchEnabled = true;
    }

    public final PlayerState playerState = new PlayerState();
    private StateCallBack stateCallBack;
    private StateCallback stateCallback;

    public JzStdAssert(Context context) {
        super(context);
    }

    public JzStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The two overloads fill separate fields, so both listeners can be set and both are told.
     * Passing null clears only that one.
     */
    public void setStateCallBack(StateCallBack callBack) {
        this.stateCallBack = callBack;
    }

    public void setStateCallBack(StateCallback callback) {
        this.stateCallback = callback;
    }

    /**
     * Prepares the video given to setUp; it plays as soon as it is prepared.
     */
    public void autoStart() {
        startVideo();
    }

    /**
     * Plays the prepared video, or prepares and plays it if it is not prepared yet.
     */
    public void startPlayback() {
        startVideoAfterPreloading();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so it goes to the views behind. The check
        // runs on every event, so turning touch off mid-gesture drops the rest of that gesture.
        if (!playerState.touchEnabled || !isEnabled()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // StateCallBack is told before StateCallback, and both only after super has handled the
        // event.
        if (stateCallBack != null) {
            stateCallBack.onPrepared();
        }
        if (stateCallback != null) {
            stateCallback.onPrepared();
        }
    }

    @Override
    public void onStatePlaying() {
        // Only StateCallBack hears about playing and pausing; StateCallback has no such methods.
        super.onStatePlaying();
        if (stateCallBack != null) {
            // Both are sent together, in this order, every time onStatePlaying runs.
            stateCallBack.onPlayStart();
            stateCallBack.onPlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (stateCallBack != null) {
            stateCallBack.onPause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (stateCallBack != null) {
            // Sent together in this order, followed by StateCallback.onCompleted.
            stateCallBack.onPlayComplete();
            stateCallBack.onComplete();
        }
        if (stateCallback != null) {
            stateCallback.onCompleted();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (stateCallBack != null) {
            stateCallBack.onError();
        }
        if (stateCallback != null) {
            stateCallback.onError();
        }
    }

    @Override
    public void reset() {
        // Every reset sends onPlayStop, after super has reset the player.
        super.reset();
        if (stateCallBack != null) {
            stateCallBack.onPlayStop();
        }
    }
}
