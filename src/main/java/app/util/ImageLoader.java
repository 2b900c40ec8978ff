package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import g.c.a.b;
import g.c.a.o.r.f.c;
import g.l.a.d.a;

public class ImageLoader implements a {

  public static ImageLoader instance;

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
  public void a(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
    b.t(context).q(uri).E0(c.k()).v0(imageView);
  }

  @Override
  public Bitmap b(@NonNull Context context, @NonNull Uri uri, int outWidth, int outHeight) throws Exception {
    return b.t(context).c().x0(uri).D0(outWidth, outHeight).get();
  }

  @Override
  public void c(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
    b.t(context).l().x0(uri).E0(c.k()).v0(imageView);
  }

  @Override
  public void d(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
    b.t(context).c().x0(uri).v0(imageView);
  }

}
