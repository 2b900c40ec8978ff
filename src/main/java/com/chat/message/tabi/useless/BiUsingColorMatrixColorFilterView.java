/*
 * Draws a filled white circle of radius 100 px through a colour matrix that halves red, green and
 * blue and keeps alpha, so it shows as mid grey. Its centre comes from the screen size read once
 * in init, not from the view's own size.
 */
package com.chat.message.tabi.useless;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.chat.base.tabi.useless.BiBaseView;

import app.display.ScreenInfo;

public class BiUsingColorMatrixColorFilterView extends BiBaseView {
    public Paint paint;
    public int width;
    public int height;

    public BiUsingColorMatrixColorFilterView(Context context) {
        super(context);
    }

    public BiUsingColorMatrixColorFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context mContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(20);
        paint.setColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        // Rows give the output R, G, B and A from the input R, G, B, A, with the offset last:
        // white's 255 becomes 127.5 per colour channel while alpha stays 255.
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(new float[]{
                0.5f, 0f, 0f, 0f, 0f,
                0f, 0.5f, 0f, 0f, 0f,
                0f, 0f, 0.5f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
        });
        paint.setColorFilter(colorFilter);
        ScreenInfo screenInfo = ScreenInfo.getInstance(mContext);
        width = screenInfo.screenWidth;
        height = screenInfo.screenHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawCircle(width/2, height/2, 100, paint);
    }
}
