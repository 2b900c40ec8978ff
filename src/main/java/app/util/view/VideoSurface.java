/*
 * A view supplying a video Surface, whose callback reports when the surface appears, resizes, and
 * is destroyed.
 */
package app.util.view;

import android.view.Surface;
import android.view.View;

public interface VideoSurface {

    View getView();

    void setCallback(SurfaceCallback callback);


    interface SurfaceCallback {

        void onSurfaceAvailable(Surface surface);

        void onSizeChanged(int width, int height);

        void onSurfaceDestroyed();
    }
}
