/*
 * Paints a horizontal bar: the whole view in the background colour, then a left-aligned strip in
 * the progress colour whose width is progress/max of the view's width. Initial max, progress and
 * both colours come from the view's styled attributes.
 */
package com.chat.luck.tabi.useless;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.chat.base.tabi.useless.BiBaseView;
import com.chat.luck.tabi.R;

public class BiProgressBar extends BiBaseView {

    public int max;
    public int progress;
    public int backgroundColor;
    public int progressColor;
    public Paint paint;
    public RectF bounds;

    public BiProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.attrs);
        // Attribute indices within the styleable: 0 background colour (default black), 1 max
        // (default 100), 2 progress (default 0), 3 progress colour (default white).
        max = typed.getInt(1, 100);
        progress = typed.getInt(2,0);
        setBackgroundColor(typed.getColor(0, Color.BLACK));
        setProgressColor(typed.getColor(3, Color.WHITE));
        typed.recycle();//获得了相关属性值，要及时回收
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, paint);
        paint.setColor(progressColor);
        // With width 300, max 100 and progress 40 the strip ends at x = 120; float division keeps
        // fractions until the final cast.
        int right = (int) (((float) getWidth()) / max * progress);
        bounds.set(0, 0, right, getHeight());
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only stores the colour for onDraw rather than setting a View background, and does not
        // request a redraw.
        backgroundColor = color;
    }

    public void setMax(int value) {
        // The redraw is only scheduled here; when it runs it reads whatever value max then holds.
        postInvalidate();
        max = value;
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int value) {
        postInvalidate();
        progress = value;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

}
