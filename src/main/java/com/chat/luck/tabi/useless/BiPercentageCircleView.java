/*
 * Draws a black ring band that sweeps clockwise from the 3 o'clock position through current/total
 * of a full turn, with a round dot capping each end. The band is one filled path: an outer arc
 * forward, an inner arc back, then a close. setCurrent and setTotal only store their values, which
 * appear on the next draw.
 */
package com.chat.luck.tabi.useless;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.chat.base.tabi.useless.BiBaseView;

public class BiPercentageCircleView extends BiBaseView {

    public int current;
    public int total;
    public Path path;
    public RectF bounds;
    public Paint paint;

    public BiPercentageCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        path = new Path();
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // For current 25 and total 100 this gives 0.25, an angle of 90 degrees and a radian of
        // π/2.
        float percentage = ((float) current) / total;
        float angle = 360f * percentage;
        float radian = (float) (percentage * Math.PI * 2.0);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // On a 400 px view: radius 180, dotRadius 18, arcRadius 162, innerRadius 144, so the band
        // is 36 px thick and arcRadius runs along its middle, where the cap dots exactly span it.
        int radius = getWidth() / 10 * 9 / 2;
        int dotRadius = radius / 10;
        int arcRadius = radius - dotRadius;
        int innerRadius = arcRadius - dotRadius;
        path.reset();
        path.moveTo(centerX + radius, centerY);
        bounds.set(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );
        this.path.arcTo(bounds, 0.0f, +angle);
        bounds.set(
                centerX - innerRadius,
                centerY - innerRadius,
                centerX + innerRadius,
                centerY + innerRadius
        );
        // Traces the inner edge from the end angle back to 0, so the closed path encloses only the
        // band.
        path.arcTo(bounds, +angle, -angle);
        path.close();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        canvas.drawCircle(
                centerX + arcRadius,
                centerY,
                dotRadius,
                paint
        );
        // The end cap sits at arcRadius along the end angle; at 90 degrees that is (centerX,
        // centerY + 162), below the centre because y grows downward.
        canvas.drawCircle(
                centerX + (int) (arcRadius * Math.cos(radian)),
                centerY + (int) (arcRadius * Math.sin(radian)),
                dotRadius,
                paint
        );
    }

    /**
     * Keeps the view square; radius comes from the width while the centre uses both sides.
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

    public void setCurrent(int value) {
        current = value;
    }

    public void setTotal(int value) {
        total = value;
    }

}
