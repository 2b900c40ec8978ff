/*
 * Implements the photo picker library's ImageEngine on top of Glide. It loads still images and
 * GIFs into views with a cross-fade and fetches bitmaps synchronously, and one shared instance is
 * created lazily.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class ImageLoader implements ImageEngine {

  public static ImageLoader instance;

  /**
   * The field is checked again inside the lock so that two threads passing the first check
   * together create only one instance.
   */
  public static ImageLoader getInstance() {
    if (instance == null) {
      synchronized (ImageLoader.class) {
        if (instance == null) {
          instance = new ImageLoader();
        }
      }
    }
    return instance;
  }

  @Override
  public void loadPhoto(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
    Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
  }

  @Override
  public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri uri, int outWidth, int outHeight) throws Exception {
    // submit(...).get() blocks the caller until Glide has decoded the image at the requested size,
    // and it throws if the load fails.
    return Glide.with(context).asBitmap().load(uri).submit(outWidth, outHeight).get();
  }

  @Override
  public void loadGif(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
    Glide.with(context).asGif().load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
  }

  @Override
  public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
    // Asking for a Bitmap makes Glide decode a GIF as a single still frame, so no animation plays.
    Glide.with(context).asBitmap().load(uri).into(imageView);
  }

}
