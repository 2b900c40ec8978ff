/*
 * Animates a green fill whose lower edge is one sine period across the view's width, shifting the
 * phase on each draw and scheduling the next redraw itself.
 */
package com.chat.message.tabi.useless;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.chat.base.tabi.useless.BiBaseView;

public class BiWaveView extends BiBaseView {
    /**
     * In radians, kept within 0 to 2π by the wrap in onDraw.
     */
    public float phase = 0.0f;//相位
    public Paint wavePaint;
    public Path wavePath;
    public BiWaveView(Context context) {
        super(context);
    }
    public BiWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context mContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(Color.argb(0xff, 0x20, 0xca, 0x77));
        wavePath = new Path();
    }


    @Override
    public void onDraw(Canvas canvas) {
        float wave_width = 20;//振幅
        int height = getHeight();
        int width = getWidth();
        wavePath.reset();
        wavePath.moveTo(0, 0);
        //沿整个宽度画一个周期的正弦，实现波形
        for (int i=0; i<=width; i++) {
            float y = (float) (wave_width * Math.sin(2 * Math.PI * i / width + phase));
            // The edge swings between height - 40 and height px; lineTo(width, 0) and close then
            // return along the top, so the fill covers the view down to the wave.
            wavePath.lineTo(i, height - wave_width + y);
        }
        wavePath.lineTo(width, 0);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        // At 0.1 rad per frame a full cycle takes 63 frames, about 5 s with the 80 ms delay plus
        // drawing time.
        phase += 0.1;
        if (phase >= 2 * Math.PI) phase -= 2 * Math.PI;
        // Scheduling from onDraw keeps the loop going while the view is drawn; without it the wave
        // would stay still.
        postInvalidateDelayed(80L);//抛出事件到消息队列，接收到后面重绘
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
