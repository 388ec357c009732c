// Stand-in for the Telnero camera module's CommonCameraView: a SurfaceView that opens the camera when attached,
// picks the preview size nearest the screen's shape, reports it (null when the camera cannot be opened), streams
// preview frames to the frame listener, and switches flash, focuses and takes pictures.
package com.telnero.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class CommonCameraView extends SurfaceView implements SurfaceHolder.Callback {
    private final int screenWidth, screenHeight, cameraId;
    private Camera camera;
    private CameraSizeListener sizeListener;
    private PreviewFrameListener frameListener;

    public CommonCameraView(Context context, int screenWidth, int screenHeight, int type, int cameraId) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.cameraId = cameraId;
        getHolder().addCallback(this);
    }

    public void setOnCameraSizeListener(CameraSizeListener listener) {
        sizeListener = listener;
    }

    public void setOnPreviewFrameListener(PreviewFrameListener listener) {
        frameListener = listener;
        if (camera != null) {
            camera.setPreviewCallback(listener == null ? null : (data, c) -> {
                if (frameListener != null) {
                    frameListener.setPreviewFrame(data);
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int[] size = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters p = camera.getParameters();
            Camera.Size best = null;
            double want = Math.max(screenWidth, screenHeight) / (double) Math.max(1, Math.min(screenWidth, screenHeight));
            List<Camera.Size> sizes = p.getSupportedPreviewSizes();
            for (Camera.Size s : sizes == null ? java.util.Collections.<Camera.Size>emptyList() : sizes) {
                double d = Math.abs(s.width / (double) s.height - want), bd = best == null ? 0 : Math.abs(best.width / (double) best.height - want);
                if (best == null || d < bd - 0.01 || (Math.abs(d - bd) <= 0.01 && s.width * s.height > best.width * best.height)) {
                    best = s;
                }
            }
            if (best != null) {
                p.setPreviewSize(best.width, best.height);
                camera.setParameters(p);
            }
            Camera.Size chosen = camera.getParameters().getPreviewSize();
            size = new int[] {chosen.width, chosen.height};
            setOnPreviewFrameListener(frameListener);
        } catch (RuntimeException e) {
            release();
        }
        if (sizeListener != null) {
            sizeListener.setCameraSize(size);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    private void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (java.io.IOException | RuntimeException e) {
                release();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** 3 turns the torch on, 2 turns the flash off; false when the camera cannot do it. */
    public boolean alterFlash(int mode) {
        if (camera == null) {
            return false;
        }
        String flash = mode == 3 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        Camera.Parameters p = camera.getParameters();
        List<String> modes = p.getSupportedFlashModes();
        if (modes == null || !modes.contains(flash)) {
            return false;
        }
        p.setFlashMode(flash);
        camera.setParameters(p);
        return true;
    }

    public void setCameraAutoFocus() {
        if (camera != null) {
            try {
                camera.autoFocus((success, c) -> { });
            } catch (RuntimeException ignored) {
                // focusing is best effort, as on a camera without autofocus
            }
        }
    }

    public void setTakePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
        }
    }

    public interface CameraSizeListener {
        void setCameraSize(int[] size);
    }

    public interface PreviewFrameListener {
        void setPreviewFrame(byte[] data);
    }
}
