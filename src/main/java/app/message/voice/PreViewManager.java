/*
 * Keeps one android.hardware.Camera and one SurfaceView in a singleton, so a screen hands them on
 * simply by calling the same instance. prepare opens the camera on the side held in facing. attach
 * builds a new SurfaceView whose holder callback binds the camera's preview once the surface
 * exists. start and stop switch the preview, and previewing keeps them from repeating. start and
 * attach call prepare themselves, so they work whether or not the camera was opened first. facing
 * outlives release, so the next prepare opens the same side.
 */
package app.message.voice;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * The local camera preview shared by the dialing, ringing, match and call screens: one camera
 * (front by default) shown in a SurfaceView put into the screen's container. A screen that hands
 * the call on keeps the preview running for the next one; the last one releases it.
 * Operations: open (prepare/init), attach to a container (attach/attachPreview/setupPreview),
 * start (start/startPreview/startCapture), stop (stop/stopPreview), release
 * (release/releasePreview/clear), switchCamera and setPreviewEnabled.
 */
public final class PreViewManager {

    private static final PreViewManager instance = new PreViewManager();

    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private Activity activity;
    private boolean previewing;

    public static PreViewManager getInstance() {
        return instance;
    }

    public void prepare() {
        // If the camera is already open or the device has none, nothing is done, so repeated calls
        // are harmless.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        // If no camera has the wanted side, id stays 0 and facing is then reset to camera 0's
        // side. For example, on a device with only a back camera, facing becomes back.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        Camera.getCameraInfo(id, info);
        facing = info.facing;
        camera = Camera.open(id);
        // The rotation is read from activity, so it is only taken into account when attach has set
        // activity first; opened through init alone, rotation 0 is assumed.
        camera.setDisplayOrientation(displayOrientation(info));
        // A surface that already exists, as after switchCamera, gets the preview at once, since
        // surfaceCreated will not fire for it again.
        if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            setDisplay(holder);
        }
    }

    public void init() {
        prepare();
    }

    /** Puts the preview surface into the container (a FrameLayout or any ViewGroup). */
    public void attach(Activity activity, View container) {
        this.activity = activity;
        prepare();
        // The old surface is taken out of whichever screen holds it, so the preview shows in one
        // container at a time.
        if (surfaceView != null && surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        surfaceView = new SurfaceView(activity);
        holder = surfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // The holder check keeps an old surface, when it is destroyed, from unbinding the
                // camera from the new surface made by a later attach.
                if (camera != null && holder == surfaceHolder) {
                    try {
                        camera.setPreviewDisplay(null);
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        ((ViewGroup) container).addView(surfaceView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void attachPreview(Activity activity, FrameLayout container) {
        attach(activity, container);
    }

    public void setupPreview(Activity activity, View container) {
        attach(activity, container);
    }

    public void start() {
        prepare();
        // previewing keeps startPreview from running twice; stop resets it.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void startPreview() {
        start();
    }

    public void startPreview(Activity activity, FrameLayout container) {
        attach(activity, container);
        start();
    }

    public void startCapture() {
        start();
    }

    public void stop() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        // previewing is reset even with no camera, so the next start begins anew.
        previewing = false;
    }

    public void stopPreview() {
        stop();
    }

    /** Stops and frees the camera and takes the surface out of its container. */
    public void release() {
        stop();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (surfaceView != null && surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        surfaceView = null;
        holder = null;
        activity = null;
    }

    public void releasePreview() {
        release();
    }

    public void clear() {
        release();
    }

    /** Changes between the front and back camera, keeping the preview running if it was. */
    public void switchCamera() {
        // With fewer than two cameras, the preview is left untouched.
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        boolean wasPreviewing = previewing;
        stop();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Only front and back are toggled; if the new side is missing, prepare falls back to
        // camera 0.
        facing = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // prepare binds the existing surface through setDisplay, so the new camera shows in the
        // same view.
        prepare();
        if (wasPreviewing) {
            start();
        }
    }

    /** Shows and runs the preview, or hides and stops it (the camera stays open). */
    public void setPreviewEnabled(boolean enabled) {
        if (surfaceView != null) {
            // INVISIBLE rather than GONE keeps the view's place in the layout.
            surfaceView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
        if (enabled) {
            start();
        } else {
            stop();
        }
    }

    private void setDisplay(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int displayOrientation(Camera.CameraInfo info) {
        // degrees is the screen rotation; it stays 0 when there is no activity.
        int degrees = 0;
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        // For a front camera with sensor orientation 270 and rotation 0: (360 - 270 % 360) % 360 =
        // 90; subtracting from 360 makes up for the mirrored front preview. For a back camera with
        // orientation 90 and rotation 90: (90 - 90 + 360) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
