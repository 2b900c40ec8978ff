/*
 * Spins a radar-style sweep: a circle filled with a sweep gradient, fading from transparent to
 * dark black, is redrawn rotated 10 degrees further on each frame. Each onDraw posts
 * rotateRunnable 16 ms later, whose invalidate triggers the next onDraw, giving an endless loop of
 * frames.
 */
package com.chat.luck.tabi.useless;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import com.chat.base.tabi.useless.BiBaseView;

public class BiRadarInfiniteLoadingView extends BiBaseView {

    public Matrix matrix;
    public Paint paint;
    public int centerX;
    public int centerY;
    public int angle = 0;
    public SweepGradient gradient;

    private int getAngle() {
        // Steps 10 degrees per call and wraps, so 350 is followed by 0.
        angle = (angle + 10) % 360;
        return angle;
    }

    public BiRadarInfiniteLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        matrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clears to transparent before the rotated circle is painted.
        canvas.drawColor(0);
        if (null == paint) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        centerX = centerY = getWidth() / 2;
        // Built once, with the centre taken from the width at the first draw; with null positions
        // the colours are spread evenly round the circle, opacity rising toward the end of the
        // sweep.
        if (null == gradient) {
            gradient = new SweepGradient(centerX, centerY,
                    new int[]{0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
                            0x01000000, 0x02000000, 0x04000000, 0x08000000, 0x11000000,
                            0x22000000, 0x44000000, 0x77000000, 0xBB000000},
                    null);
        }
        paint.setShader(gradient);
        // Rotating the canvas rather than the shader turns the whole gradient about the centre.
        canvas.rotate(getAngle(), centerX, centerY);
        canvas.drawCircle(centerX, centerY, getWidth() / 2, paint);
        postDelayed(rotateRunnable, 16);
    }

    public Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // The invalidate call here leads to the next onDraw, which advances the angle that is
            // actually drawn.
            matrix.postRotate(10, centerX, centerY);
            invalidate();
        }
    };

    /**
     * Squares the view so a circle of half the width also fits its height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.EXACTLY;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.EXACTLY;
        if (widthSize < heightSize) {
            heightSize = widthSize;
        } else {
            widthSize = heightSize;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

}
