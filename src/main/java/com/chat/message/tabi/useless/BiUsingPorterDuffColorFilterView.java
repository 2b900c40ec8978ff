/*
 * Decodes a drawable resource once in init and draws it on every frame through a colour filter, at
 * a position that centres it on the screen rather than within the view.
 */
package com.chat.message.tabi.useless;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import com.chat.base.tabi.useless.BiBaseView;
import com.chat.message.tabi.R;

import app.display.ScreenInfo;

public class BiUsingPorterDuffColorFilterView extends BiBaseView {
    public Bitmap bitmap;
    public Paint paint;

    public int offsetX;
    public int offsetY;

    public BiUsingPorterDuffColorFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context mContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b);
        ScreenInfo mScreenInfo = ScreenInfo.getInstance(mContext);
        // Example: a 1080 px wide screen and a 200 px wide bitmap give offsetX 440; a bitmap wider
        // than the screen gives a negative offset and its left part falls outside.
        offsetX = mScreenInfo.screenWidth/2 - bitmap.getWidth()/2;
        offsetY = mScreenInfo.screenHeight/2 - bitmap.getHeight()/2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Pure red is the source and each bitmap pixel the destination; for an opaque pixel each
        // channel becomes the smaller of the two, so red is kept and green and blue drop to zero.
        PorterDuffColorFilter colorFilter =
                new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.DARKEN);
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
    }
}
