package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import g.c.a.b;
import g.c.a.o.n_2;
import g.c.a.o.p.a0.e_2;
import g.c.a.o.p.v;
import g.c.a.u.j_2;

public abstract class BitmapTransform implements n_2<Bitmap> {

  /**
   * transform method
   * @return the transformed Bitmap object
   */
  public abstract Bitmap transform(@NonNull Context context, @NonNull e_2 bitmapPool, @NonNull Bitmap bitmap, int width, int height);

  /**
   * copy density from source bitmap to target bitmap
   */
  public void copyDensity(@NonNull Bitmap source, @NonNull Bitmap target) {
    target.setDensity(source.getDensity());
  }

  @NonNull
  @Override
  public final v<Bitmap> a(@NonNull Context context, @NonNull v<Bitmap> resource, int outWidth, int outHeight) {
    if (!j_2.u(outWidth, outHeight)) {
      throw new IllegalArgumentException("Cannot apply transformation on width: "
          + outWidth + " or height: " + outHeight
          + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }

    final e_2 bitmapPool = b.c(context).f();
    final Bitmap toTransform = resource.get();

    // Integer.MIN_VALUE means the original width and height
    final int actualWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
    final int actualHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;

    final Bitmap transformed = transform(context.getApplicationContext(),
        bitmapPool, toTransform, actualWidth, actualHeight);

    final v<Bitmap> result;
    if (toTransform.equals(transformed)) {
      result = resource;
    } else {
      result = g.c.a.o.r.d.e_2.d(transformed, bitmapPool);
    }

    return result;
  }

}
