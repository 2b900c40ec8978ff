/*
 * A Glide transformation that draws each frame through a bitmap shader into a pooled ARGB_8888
 * bitmap of the same size, limited to a rounded rectangle. equals, hashCode and the disk cache key
 * all depend on radius and margin, so Glide keeps separate cache entries for each setting.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of each frame (of an animated WebP) by radius, inset by margin, both in
 * pixels; with both zero the frame is left as it is.
 */
public class FrameTransformation extends BitmapTransform {

    private static final String ID = "app.util.FrameTransformation";

    private final int radius;
    private final int margin;

    public FrameTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap,
                            int width, int height) {
        if (radius == 0 && margin == 0) {
            return bitmap;
        }
        // The output keeps the source size, not the requested width and height, and alpha is on
        // because nothing is drawn outside the rounded rectangle.
        Bitmap result = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        copyDensity(bitmap, result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The CLAMP shader paints the source at its own coordinates. For example, a 100x100 frame
        // with margin 4 and radius 12 gives a rectangle from (4,4) to (96,96) with 12-pixel
        // corners, which cuts off a 4-pixel border.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, bitmap.getWidth() - margin,
                bitmap.getHeight() - margin), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key string is the class id followed by the two numbers as decimal text, encoded as
        // UTF-8.
        messageDigest.update((ID + radius + margin).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FrameTransformation && ((FrameTransformation) o).radius == radius
                && ((FrameTransformation) o).margin == margin;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + margin * 10;
    }
}
