/*
 * Animates a red disk with black rings and three curved black blades that turn about its centre.
 * The ring and the blades are each painted once into a bitmap the size of the view on the first
 * draw; every later draw blits the ring unrotated and the blade bitmap rotated 6 degrees further,
 * then schedules another draw 15 ms later. Because bitmaps are only made when null, their size is
 * fixed by the first draw.
 */
package com.chat.luck.tabi.useless;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.chat.base.tabi.useless.BiBaseView;

/**
 * Inner rotation
 */
public class BiShyaringanView extends BiBaseView {

    public Matrix matrix;

    public Paint bladePaint;
    public RectF arcBounds;
    public Path bladePath;
    public Paint ringPaint;
    public Bitmap ringBitmap;
    public Bitmap bladeBitmap;
    /**
     * Canvas over whichever bitmap was created last; renderRing and renderBlades each draw into it
     * straight after creating their bitmap.
     */
    public Canvas bufferCanvas;
    public Paint bitmapPaint;
    /**
     * Starts at -6 so the first getAngle call yields 0.
     */
    public int angle = -6;

    public BiShyaringanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getAngle() {
        // Advances 6 degrees per frame and wraps at 360, so one turn takes 60 frames.
        angle = (angle + 6) % 360;
        return angle;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        bladePath = new Path();
        matrix = new Matrix();
    }

    public final void renderRing() {
        if (ringBitmap == null) {
            ringBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(ringBitmap);
        }
        this.drawRing(bufferCanvas);
    }

    public final void renderBlades() {
        if (bladeBitmap == null) {
            this.bladeBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            this.bufferCanvas = new Canvas(bladeBitmap);
        }
        drawBlades(bufferCanvas);
    }

    public final void drawRing(Canvas canvas) {
        // On a 600 px view: radius 270, stroke 10 and boundRadius 54, so the middle ring has
        // radius 162 and the black centre disk 54.
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        int radius = getWidth() / 2;
        radius = radius / 10 * 9;
        int stroke = getWidth() / 60;

        if (null == ringPaint) {
            ringPaint = new Paint();
            ringPaint.setAntiAlias(true);
        }

        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.argb(255, 200, 59, 68));
        canvas.drawCircle(centerX, centerY, radius, ringPaint);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.argb(255, 0, 0, 0));
        // The outline is twice the base stroke and centred on the edge, so half of it lies outside
        // the red fill.
        ringPaint.setStrokeWidth(stroke * 2);
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        ringPaint.setStrokeWidth(stroke);
        int boundRadius = radius / 5;
        canvas.drawCircle(centerX, centerY, boundRadius * 3, ringPaint);

        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.argb(255, 0, 0, 0));
        canvas.drawCircle(centerX, centerY, boundRadius, ringPaint);
    }

    public final void drawBlades(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        int radius = getWidth() / 2;
        radius = radius / 10 * 9;
        int stroke = getWidth() / 60;

        // Runs i = 3, 2, 1, giving rotations of 240, 120 and 0 degrees, so the blades sit a third
        // of a turn apart.
        for (int i = 3; i > 0; --i) {
            if (null == bladePaint) {
                bladePaint = new Paint();
                bladePaint.setAntiAlias(true);
                bladePaint.setStyle(Paint.Style.FILL);
                bladePaint.setColor(Color.argb(255, 0, 0, 0));
                bladePaint.setStrokeWidth(stroke);
            }

            // t scales a 1000-unit design to the view, so t is 0.6 on a 600 px view and the large
            // arc's radius is 30 px.
            float t = getWidth() / 1000.0f;
            if (null == arcBounds) {
                arcBounds = new RectF();
            }

            bladePath.reset();
            // Each blade is centred radius/5*3 above the view centre, on the middle ring drawn by
            // drawRing. Its three arcs are the left half of a 50t-radius circle, the left half of
            // a small 15t-wide notch at its top, and the right half of a 35t-wide oval ending back
            // at the big circle's bottom point.
            arcBounds.set(
                    centerX - 50 * t,
                    centerY - radius / 5 * 3 - 50 * t,
                    centerX + 50 * t,
                    centerY - radius / 5 * 3 + 50 * t
            );
            bladePath.arcTo(arcBounds, 90.0f, 180.0f);
            arcBounds.set(
                    centerX - 15 * t,
                    centerY - radius / 5 * 3 - 50 * t,
                    centerX + 15 * t,
                    centerY - radius / 5 * 3 - 20 * t
            );
            bladePath.arcTo(arcBounds, 270.0f, -180.0f);
            arcBounds.set(
                    centerX - 35 * t,
                    centerY - radius / 5 * 3 - 20 * t,
                    centerX + 35 * t,
                    centerY - radius / 5 * 3 + 50 * t
            );
            bladePath.arcTo(arcBounds, 270.0f, +180.0f);
            bladePath.close();

            // save and restore keep each blade's rotations from adding onto the next blade's.
            canvas.save();
            canvas.rotate((i - 1) * 120, centerX, centerY);
            // Tilts the blade 30 degrees about its own centre after placing it round the disk.
            canvas.rotate(30.0f, centerX, centerY - radius / 5 * 3);
            canvas.drawPath(bladePath, bladePaint);
            canvas.restore();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (ringBitmap == null) {
            renderRing();
        }
        if (this.bladeBitmap == null) {
            renderBlades();
        }

        if (this.bitmapPaint == null) {
            this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        matrix.reset();
        canvas.drawBitmap(ringBitmap, matrix, bitmapPaint);
        matrix.reset();
        // Only the blade layer rotates about the view centre; the ring bitmap is drawn with a
        // reset matrix and stays still.
        matrix.postRotate(getAngle(), getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(bladeBitmap, matrix, bitmapPaint);
        postInvalidateDelayed(15);
    }

    /**
     * Keeps the view square; both bitmaps take the view size while the drawing math reads the
     * width only.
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
