/*
 * Ties a camera's preview to a SurfaceView's lifecycle. The view registers itself as its own
 * holder callback, starts the preview when the surface appears, and restarts it on each format or
 * size change. Stopping and releasing the camera are left to whoever owns it.
 */
package cn.selnorex.oem1.appscameralibrary;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview; the preview runs while the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraPreview.class.getSimpleName();
    private final Camera camera;
    private final SurfaceHolder surfaceHolder;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // Stopping first lets the preview be pointed again at the changed surface. A camera
            // whose preview is not running may throw here; that is logged and ignored.
            camera.stopPreview();
        } catch (RuntimeException e) {
            Log.d(TAG, "no preview to stop");
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // CameraHelper releases the camera
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // The display has to be set before startPreview. A failure is only logged, so the view
            // stays blank instead of crashing.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "preview failed: " + e.getMessage());
        }
    }
}
