/*
 * Adapts Glide's resource-level Transformation to a simpler bitmap callback. Subclasses implement
 * the five-argument transform, and the final override checks the requested size, turns
 * original-size requests into the source bitmap's dimensions, and wraps the result for Glide's
 * bitmap pool. Subclasses still have to supply the disk cache key, equals and hashCode that
 * Glide's Key contract needs.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransform implements Transformation<Bitmap> {

  /**
   * transform method
   * @return the transformed Bitmap object
   */
  public abstract Bitmap transform(@NonNull Context context, @NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int width, int height);

  /**
   * copy density from source bitmap to target bitmap
   */
  public void copyDensity(@NonNull Bitmap source, @NonNull Bitmap target) {
    target.setDensity(source.getDensity());
  }

  @NonNull
  @Override
  public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
    if (!Util.isValidDimensions(outWidth, outHeight)) {
      throw new IllegalArgumentException("Cannot apply transformation on width: "
          + outWidth + " or height: " + outHeight
          + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }

    final BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
    final Bitmap toTransform = resource.get();

    // Integer.MIN_VALUE means the original width and height
    final int actualWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
    // For example, a 400x300 source requested at SIZE_ORIGINAL for both sides gives 400 by 300,
    // while a request of 200 by SIZE_ORIGINAL gives 200 by 300.
    final int actualHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;

    final Bitmap transformed = transform(context.getApplicationContext(),
        bitmapPool, toTransform, actualWidth, actualHeight);

    final Resource<Bitmap> result;
    // If the subclass hands back the very input bitmap, the incoming resource is returned as is; a
    // new bitmap is wrapped so that Glide returns it to the pool on release.
    if (toTransform.equals(transformed)) {
      result = resource;
    } else {
      result = BitmapResource.obtain(transformed, bitmapPool);
    }

    return result;
  }

}
