package com.chat.base.tabi.tview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * Shows a call's elapsed time as MM:SS while it runs. getTimeCount gives the seconds counted: 0
 * before startTimer, and after stopTimer the count at that moment.
 */
public class TabiChronometerText extends Chronometer {
    private long stopTime;
    private boolean started;

    public TabiChronometerText(Context context) {
        super(context);
    }

    public TabiChronometerText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A restart clears any earlier stop, so the count starts again from 0 at the new base.
     */
    public void startTimer() {
        setBase(SystemClock.elapsedRealtime());
        stopTime = 0;
        started = true;
        start();
    }

    public void stopTimer() {
        stop();
        // Only the first stop after a start records the moment. A second stopTimer keeps the
        // earlier count, and a stop before any start records nothing.
        if (started && stopTime == 0) {
            stopTime = SystemClock.elapsedRealtime();
        }
    }

    public long getTimeCount() {
        if (!started) {
            return 0;
        }
        // While running, the count is taken against now. Example: base 10000 ms and now 75500 ms
        // gives 65500 / 1000 = 65 s, shown as 01:05.
        long end = stopTime == 0 ? SystemClock.elapsedRealtime() : stopTime;
        return (end - getBase()) / 1000;
    }
}
