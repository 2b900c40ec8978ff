/*
 * Draws a demonstration sheet of eighteen Android Porter-Duff transfer modes: a labelled square
 * (source) and circle (destination) sample at the top, then a four-column grid in which each cell
 * draws the circle, then the square through one mode. init builds the modes and both paints once,
 * and onDraw sizes everything from a block of one ninth of the view width. The two sample bitmaps
 * are created lazily by getSquareBitmap and getCircleBitmap, and onDraw must call them before it
 * reads the bitmap fields directly for the grid. All grid drawing goes into one offscreen layer
 * that is restored at the end.
 */
package com.chat.message.tabi.useless;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.chat.base.tabi.useless.BiBaseView;

import app.display.ScreenInfo;

public class BiPorterDuffXfermodeView extends BiBaseView {
    /**
     * One mode per grid cell, built in init so that onDraw allocates none; each is set on
     * bitmapPaint only while the square of its cell is drawn.
     */
    public PorterDuffXfermode clearXfermode;
    public PorterDuffXfermode srcXfermode;
    public PorterDuffXfermode dstXfermode;
    public PorterDuffXfermode srcOverXfermode;
    public PorterDuffXfermode dstOverXfermode;
    public PorterDuffXfermode srcInXfermode;
    public PorterDuffXfermode dstInXfermode;
    public PorterDuffXfermode srcOutXfermode;
    public PorterDuffXfermode dstOutXfermode;
    public PorterDuffXfermode srcAtopXfermode;
    public PorterDuffXfermode dstAtopXfermode;
    public PorterDuffXfermode xorXfermode;
    public PorterDuffXfermode darkenXfermode;
    public PorterDuffXfermode lightenXfermode;
    public PorterDuffXfermode multiplyXfermode;
    public PorterDuffXfermode screenXfermode;
    public PorterDuffXfermode addXfermode;
    public PorterDuffXfermode overlayXfermode;

    /**
     * Shared by every bitmap draw, so its xfermode has to be back to null whenever a circle or the
     * header bitmaps are drawn.
     */
    public Paint bitmapPaint;
    /**
     * The text size is set afresh in each onDraw, 16 sp for the two header captions and 12 sp for
     * the grid labels, so the value left from the previous frame never reaches a caption.
     */
    public Paint textPaint;

    /**
     * Null until the first onDraw; once made they keep their first size even if the view width
     * later changes.
     */
    public Bitmap circleBitmap, squareBitmap;

    public BiPorterDuffXfermodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context mContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        dstXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST);
        srcOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        dstOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        srcOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        srcAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        dstAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        xorXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        darkenXfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        lightenXfermode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        multiplyXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        screenXfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        addXfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
        overlayXfermode = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);

        bitmapPaint = new Paint();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Renders the view through a software layer, so the saveLayer and every transfer mode in
        // onDraw are carried out by the software renderer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Returns a square-sized ARGB bitmap with a yellow oval inset by a quarter on each side; only
     * the first call paints it, and later calls return the cached bitmap and ignore their
     * arguments. With 100 by 100 the oval spans 25 to 75 on both axes, leaving a transparent
     * margin around it.
     */
    public final Bitmap getCircleBitmap(int width, int height) {
        if (circleBitmap == null) {
            circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circleBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xffffcc44);
            // Integer division runs before the multiply, so a width of 102 gives bounds 25 and 75
            // rather than 25.5 and 76.5.
            RectF rectF = new RectF(width / 4, height / 4, width / 4 * 3, height / 4 * 3);
            canvas.drawOval(rectF, paint);
        }
        return circleBitmap;
    }

    /**
     * Same caching as getCircleBitmap but with a blue square over the same inset area; since both
     * shapes share those bounds, their overlap in each cell comes only from where onDraw places
     * the two bitmaps.
     */
    public final Bitmap getSquareBitmap(int width, int height) {
        if (squareBitmap == null) {
            squareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(squareBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xff66aaff);
            canvas.drawRect(width / 4, height / 4, width / 4 * 3, height / 4 * 3, paint);
        }
        return squareBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Backdrop for the header and, after restoreToCount, for whatever the grid layer leaves
        // transparent.
        canvas.drawColor(Color.BLACK);

        bitmapPaint.setFilterBitmap(false);
        bitmapPaint.setStyle(Paint.Style.FILL);

        // Every coordinate derives from this block. A 900 px wide view gives 100, the header
        // square at (100,100) and the header circle at 900 - 200 = 700; 905 px also gives 100 but
        // moves the circle to 705.
        int mBlockSize = getWidth() / 9;

        textPaint.setTextSize(ScreenInfo.getInstance(getContext()).spToPx(16));
        // These two calls create the cached bitmaps and must stay ahead of the grid, which reads
        // circleBitmap and squareBitmap directly and needs them set.
        canvas.drawBitmap(getSquareBitmap(mBlockSize, mBlockSize), mBlockSize, mBlockSize, bitmapPaint);
        // Label x is the centre of the first column's block; the baseline at 2.3 blocks sits just
        // under the bitmap, which ends at 2 blocks.
        canvas.drawText("src", mBlockSize + mBlockSize / 2,
                (int) (2.3f * mBlockSize),
                textPaint);
        // The circle sits two blocks from the right edge while its label uses 7.5 blocks, so the
        // two centres line up only when the width is an exact multiple of nine.
        canvas.drawBitmap(getCircleBitmap(mBlockSize, mBlockSize), getWidth() - mBlockSize * 2, mBlockSize, bitmapPaint);
        canvas.drawText("dst", mBlockSize + mBlockSize / 2 + mBlockSize * 6,
                (int) (2.3f * mBlockSize),
                textPaint);
        // Until restoreToCount everything goes into a transparent offscreen layer covering the
        // view, so each mode combines the square with the circle and transparent pixels rather
        // than with the black backdrop.
        int mSaveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        textPaint.setTextSize(ScreenInfo.getInstance(getContext()).spToPx(12));

        /**
         * CLEAR显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7, mBlockSize / 8 * 7 + mBlockSize * 2, bitmapPaint);
        // Pattern of every cell: circle first as destination, then the square through the mode.
        // The 7/8 and 9/8 block offsets use integer division: for block 100, 100/8 is 12, so the
        // circle lands at 84 and the square at 108, 24 px apart, making the shapes overlap only
        // partly.
        bitmapPaint.setXfermode(clearXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9, mBlockSize / 8 * 9 + mBlockSize * 2, bitmapPaint);
        // Without this reset the next cell's circle would itself be composited through this mode
        // instead of the default source-over.
        bitmapPaint.setXfermode(null);
        // Labels go 1.5 blocks across plus two per column; row one's baseline at 4.3 blocks falls
        // just under the square, which for block 100 spans 308 to 408.
        canvas.drawText("CLEAR", mBlockSize + mBlockSize / 2,
                (int) (4.3f * mBlockSize),
                textPaint);
        /**
         * SRC显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 2, mBlockSize / 8 * 7 + mBlockSize * 2, bitmapPaint);
        // One column to the right adds two blocks to both bitmaps' x and to the label x, keeping
        // cell and caption aligned.
        bitmapPaint.setXfermode(srcXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 2, mBlockSize / 8 * 9 + mBlockSize * 2, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("SRC", mBlockSize + mBlockSize / 2 + mBlockSize * 2,
                (int) (4.3f * mBlockSize),
                textPaint);
        /**
         * DST显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 4, mBlockSize / 8 * 7 + mBlockSize * 2, bitmapPaint);
        bitmapPaint.setXfermode(dstXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 4, mBlockSize / 8 * 9 + mBlockSize * 2, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("DST", mBlockSize + mBlockSize / 2 + mBlockSize * 4,
                (int) (4.3f * mBlockSize),
                textPaint);
        /**
         * SRC_OVER显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 6, mBlockSize / 8 * 7 + mBlockSize * 2, bitmapPaint);
        bitmapPaint.setXfermode(srcOverXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 6, mBlockSize / 8 * 9 + mBlockSize * 2, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("SRC_OVER", mBlockSize + mBlockSize / 2 + mBlockSize * 6,
                (int) (4.3f * mBlockSize),
                textPaint);
        /**
         * DST_OVER显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7, mBlockSize / 8 * 7 + mBlockSize * 4, bitmapPaint);
        // A new row starts every two blocks down: y offsets of 2, 4, 6, 8 and 10 blocks give five
        // rows, with label baselines at 4.3 through 12.3 blocks.
        bitmapPaint.setXfermode(dstOverXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9, mBlockSize / 8 * 9 + mBlockSize * 4, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("DST_OVER", mBlockSize + mBlockSize / 2,
                (int) (6.3f * mBlockSize),
                textPaint);
        /**
         * SRC_IN显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 2, mBlockSize / 8 * 7 + mBlockSize * 4, bitmapPaint);
        bitmapPaint.setXfermode(srcInXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 2, mBlockSize / 8 * 9 + mBlockSize * 4, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("SRC_IN", mBlockSize + mBlockSize / 2 + mBlockSize * 2,
                (int) (6.3f * mBlockSize),
                textPaint);
        /**
         * DST_IN显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 4, mBlockSize / 8 * 7 + mBlockSize * 4, bitmapPaint);
        bitmapPaint.setXfermode(dstInXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 4, mBlockSize / 8 * 9 + mBlockSize * 4, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("DST_IN", mBlockSize + mBlockSize / 2 + mBlockSize * 4,
                (int) (6.3f * mBlockSize),
                textPaint);
        /**
         * SRC_OUT显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 6, mBlockSize / 8 * 7 + mBlockSize * 4, bitmapPaint);
        bitmapPaint.setXfermode(srcOutXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 6, mBlockSize / 8 * 9 + mBlockSize * 4, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("SRC_OUT", mBlockSize + mBlockSize / 2 + mBlockSize * 6,
                (int) (6.3f * mBlockSize),
                textPaint);
        /**
         * DST_OUT显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7, mBlockSize / 8 * 7 + mBlockSize * 6, bitmapPaint);
        bitmapPaint.setXfermode(dstOutXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9, mBlockSize / 8 * 9 + mBlockSize * 6, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("DST_OUT", mBlockSize + mBlockSize / 2,
                (int) (8.3f * mBlockSize),
                textPaint);

        /**
         * SRC_ATOP显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 2, mBlockSize / 8 * 7 + mBlockSize * 6, bitmapPaint);
        bitmapPaint.setXfermode(srcAtopXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 2, mBlockSize / 8 * 9 + mBlockSize * 6, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("SRC_ATOP", mBlockSize + mBlockSize / 2 + mBlockSize * 2,
                (int) (8.3f * mBlockSize),
                textPaint);
        /**
         * DST_ATOP显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 4, mBlockSize / 8 * 7 + mBlockSize * 6, bitmapPaint);
        bitmapPaint.setXfermode(dstAtopXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 4, mBlockSize / 8 * 9 + mBlockSize * 6, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("DST_ATOP", mBlockSize + mBlockSize / 2 + mBlockSize * 4,
                (int) (8.3f * mBlockSize),
                textPaint);
        /**
         * XOR显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 6, mBlockSize / 8 * 7 + mBlockSize * 6, bitmapPaint);
        bitmapPaint.setXfermode(xorXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 6, mBlockSize / 8 * 9 + mBlockSize * 6, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("XOR", mBlockSize + mBlockSize / 2 + mBlockSize * 6,
                (int) (8.3f * mBlockSize),
                textPaint);
        /**
         * DARKEN显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7, mBlockSize / 8 * 7 + mBlockSize * 8, bitmapPaint);
        bitmapPaint.setXfermode(darkenXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9, mBlockSize / 8 * 9 + mBlockSize * 8, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("DARKEN", mBlockSize + mBlockSize / 2,
                (int) (10.3f * mBlockSize),
                textPaint);

        /**
         * LIGHTEN显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 2, mBlockSize / 8 * 7 + mBlockSize * 8, bitmapPaint);
        bitmapPaint.setXfermode(lightenXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 2, mBlockSize / 8 * 9 + mBlockSize * 8, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("LIGHTEN", mBlockSize + mBlockSize / 2 + mBlockSize * 2,
                (int) (10.3f * mBlockSize),
                textPaint);
        /**
         * MULTIPLY显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 4, mBlockSize / 8 * 7 + mBlockSize * 8, bitmapPaint);
        bitmapPaint.setXfermode(multiplyXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 4, mBlockSize / 8 * 9 + mBlockSize * 8, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("MULTIPLY", mBlockSize + mBlockSize / 2 + mBlockSize * 4,
                (int) (10.3f * mBlockSize),
                textPaint);
        /**
         * SCREEN显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 6, mBlockSize / 8 * 7 + mBlockSize * 8, bitmapPaint);
        bitmapPaint.setXfermode(screenXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 6, mBlockSize / 8 * 9 + mBlockSize * 8, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("SCREEN", mBlockSize + mBlockSize / 2 + mBlockSize * 6,
                (int) (10.3f * mBlockSize),
                textPaint);

        /**
         * ADD显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7, mBlockSize / 8 * 7 + mBlockSize * 10, bitmapPaint);
        // The last row holds only two cells; its labels sit 12.3 blocks down, about 1230 px for a
        // 900 px wide view, so a shorter view clips them.
        bitmapPaint.setXfermode(addXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9, mBlockSize / 8 * 9 + mBlockSize * 10, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("ADD", mBlockSize + mBlockSize / 2,
                (int) (12.3f * mBlockSize),
                textPaint);

        /**
         * OVERLAY显示模式
         */
        canvas.drawBitmap(circleBitmap, mBlockSize / 8 * 7 + mBlockSize * 2, mBlockSize / 8 * 7 + mBlockSize * 10, bitmapPaint);
        bitmapPaint.setXfermode(overlayXfermode);
        canvas.drawBitmap(squareBitmap, mBlockSize / 8 * 9 + mBlockSize * 2, mBlockSize / 8 * 9 + mBlockSize * 10, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawText("OVERLAY", mBlockSize + mBlockSize / 2 + mBlockSize * 2,
                (int) (12.3f * mBlockSize),
                textPaint);

        // Composites the layer onto the view canvas over the header and returns the save stack to
        // where it was before saveLayer.
        canvas.restoreToCount(mSaveCount);
    }
}
