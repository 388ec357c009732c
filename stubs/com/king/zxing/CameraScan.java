// Stand-in for zxing-lite's CameraScan: opens the camera, hands preview frames (off the main thread) to the analyzer
// while analysing is on, and reports a found code on the main thread, with an optional vibration and beep.
package com.king.zxing;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.google.zxing.Result;
import com.king.zxing.analyze.Analyzer;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraScan {
    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicBoolean busy = new AtomicBoolean();
    private ExecutorService worker;
    private Camera camera;
    private CameraConfig cameraConfig = new CameraConfig();
    private Analyzer analyzer;
    private OnScanResultCallback callback;
    private volatile boolean analyzeImage = true;
    private boolean playBeep, vibrate;

    CameraScan(Activity activity) {
        this.activity = activity;
    }

    public CameraScan setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CameraScan setCameraConfig(CameraConfig config) {
        cameraConfig = config;
        return this;
    }

    /** This stand-in does not zoom, so there is nothing to switch. */
    public CameraScan setNeedAutoZoom(boolean needAutoZoom) {
        return this;
    }

    /** This stand-in does not zoom, so there is nothing to switch. */
    public CameraScan setNeedTouchZoom(boolean needTouchZoom) {
        return this;
    }

    /** This stand-in has no light sensor hook, so there is nothing to set. */
    public CameraScan setDarkLightLux(float lux) {
        return this;
    }

    /** This stand-in has no light sensor hook, so there is nothing to set. */
    public CameraScan setBrightLightLux(float lux) {
        return this;
    }

    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public CameraScan setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    public CameraScan setAnalyzeImage(boolean analyze) {
        analyzeImage = analyze;
        return this;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraConfig.cameraFacing()) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
            // The preview goes to an off-screen texture here, so the camera image never appears on
            // screen. zxing-lite shows its preview in a PreviewView.
            camera.setPreviewTexture(new SurfaceTexture(0));
            worker = Executors.newSingleThreadExecutor();
            camera.setPreviewCallback((data, c) -> onFrame(data, c.getParameters().getPreviewSize()));
            camera.startPreview();
        } catch (java.io.IOException | RuntimeException e) {
            release();
        }
    }

    private void onFrame(byte[] data, Camera.Size size) {
        if (!analyzeImage || analyzer == null || data == null || !busy.compareAndSet(false, true)) {
            return;
        }
        worker.execute(() -> {
            Result result = analyzer.analyze(data, size.width, size.height);
            main.post(() -> {
                busy.set(false);
                if (result != null && analyzeImage) {
                    found(result);
                }
            });
        });
    }

    private void found(Result result) {
        if (vibrate) {
            try {
                ((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).vibrate(200);
            } catch (RuntimeException ignored) {
                // no vibrator or no permission: the scan result still counts
            }
        }
        if (playBeep) {
            try {
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                main.postDelayed(tone::release, 300);
            } catch (RuntimeException ignored) {
                // no audio: the scan result still counts
            }
        }
        if (callback != null) {
            // This stub ignores the callback's boolean answer. In zxing-lite, an answer of false
            // makes the scanner return the text as the activity's result and finish the activity.
            callback.onScanResultCallback(result);
        }
    }

    public void enableTorch(boolean torch) {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        String mode = torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = p.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            p.setFlashMode(mode);
            camera.setParameters(p);
        }
    }

    void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
    }

    public interface OnScanResultCallback {
        boolean onScanResultCallback(Result result);
    }
}
