/*
 * Shows a live camera preview on a SurfaceView, takes a JPEG on request and saves it to a given
 * path, cropped to a centred frame when the type is 7 or 8. The surface callbacks own the camera:
 * surfaceCreated opens and configures it, surfaceChanged starts the preview unless
 * DiscernActivity.isDialogShow is set, and surfaceDestroyed releases it. takePicture records the
 * target path, reapplies the parameters and triggers the capture. The jpeg callback then decodes,
 * crops and writes the file, stops the preview and notifies the registered ITakePictureCallBack.
 * The host calls startPreview afterwards to resume the preview.
 */
package cn.renletor.starlink.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import cn.renletor.starlink.activity.DiscernActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CustomSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera mCamera;// 摄像机
    private int mScreenWidth;// 屏幕宽
    private int mScreenHeight;// 屏幕高
    /**
     * Notified at the end of every capture attempt, including failed ones.
     */
    private ITakePictureCallBack callback;
    private Context ctx;
    /**
     * Capture mode: 7 and 8 pick an exact-height picture size on 16:9 screens and crop the saved
     * photo to a 1.35:1 or 1.6:1 frame; any other value saves the full picture.
     */
    private int type;
    /**
     * Set by takePicture and read later in the jpeg callback, which runs after the capture call
     * has returned.
     */
    String savePath;

    public CustomSurfaceView(Context context) {
        this(context, null);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        // Screen size is read once here, before any surface exists, because surfaceCreated uses it
        // to choose picture and preview sizes.
        initView();
    }

    private void initView() {
        getScreenMetrix(ctx);
        holder = getHolder();// 获得surfaceHolder引用
        holder.addCallback(this);
    }

    public void setType(int t) {
        this.type = t;
    }


    /**
     * 获得屏幕高和宽
     */
    private void getScreenMetrix(Context context) {
        try{
            WindowManager WM = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            WM.getDefaultDisplay().getMetrics(outMetrics);
            mScreenWidth = outMetrics.widthPixels;
            mScreenHeight = outMetrics.heightPixels;
        }catch (NullPointerException ex) {
            // Falls back to a 1280x720 screen when no window service or display is available.
            mScreenWidth = 1280;
            mScreenHeight = 720;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens a camera only when none is held, so a repeated callback keeps the current one;
        // parameters are set before the preview display is attached.
        if (mCamera == null) {
            mCamera = Camera.open();// 开启摄像头
            setCameraParams(mCamera, mScreenWidth, mScreenHeight);
            try {
                mCamera.setPreviewDisplay(holder);// 在SurfaceView中呈现预览
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Preview is not started while the activity's dialog flag is set; startPreview resumes it
        // later.
        if(DiscernActivity.isDialogShow==false) {
            mCamera.startPreview();// 开始预览
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Cleared so the next surfaceCreated opens the camera again instead of using a
            // released instance.
            mCamera = null;
        }
    }

    /**
     * 设置拍照和预览尺寸、质量及对焦模式
     */
    private void setCameraParams(Camera camera, int width, int height) {
        Parameters params = mCamera.getParameters();
        List<Size> pictureSizes = params.getSupportedPictureSizes();
        float screenRatio = (float) height / (float) width;
        Size largestSize = getProperSize(pictureSizes, screenRatio);
        // If no supported size fits the screen ratio, the camera's current picture size is kept.
        if (null == largestSize) {
            largestSize = params.getPictureSize();
        }
        params.setPictureSize(largestSize.width, largestSize.height);
        List<Size> previewSizes = params.getSupportedPreviewSizes();
        Size preSize = getProperSize(previewSizes, screenRatio);
        // Preview size stays at the camera default when nothing matches.
        if (null != preSize) {
            params.setPreviewSize(preSize.width, preSize.height);
        }
        params.setJpegQuality(100);
        if (params.getSupportedFocusModes().contains(
                Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // Any running autofocus is cancelled before the new parameters, including the focus mode,
        // are applied.
        mCamera.cancelAutoFocus();
        mCamera.setParameters(params);

    }

    /**
     * 此方法只是为了找一个大概的分辨率，不是绝对的全屏
     */
    private Size getProperSize(List<Size> pictureSizes, float screenRatio) {
        Size largestSize = null;
        // 16:9 as a float; a 1920x1080 screen gives exactly this ratio, so for type 7 or 8 the
        // first size whose height is 1080 is taken.
        float AMPLE_RATIO = 1.7777778f;
        float fixRatio = (float) mScreenWidth / (float) mScreenHeight;
        if (fixRatio == AMPLE_RATIO) {
            for (Size s : pictureSizes) {

                if(type==7){
                    if (s.height == mScreenHeight) {
                        largestSize = s;
                        break;
                    }
                }else if (type==8){
                    if (s.height == mScreenHeight) {
                        largestSize = s;
                        break;
                    }
                }

            }
        }

        if (largestSize == null) {
            // The ratio is folded to at most 1 so portrait and landscape sizes compare alike; a
            // 1080x1920 screen gives 0.5625.
            double screenRatio1 = (double) mScreenHeight / mScreenWidth;
            if (screenRatio1 > 1) {
                screenRatio1 = (double) mScreenWidth / mScreenHeight;
            }

            /** 查找与屏幕比例接近的大像素图片。 */
            for (Size s : pictureSizes) {
                double s_ratio = (double) s.height / s.width;
                if (s_ratio > 1) {
                    s_ratio = (double) s.width / s.height;
                }
                // Sizes under 1000 pixels high are skipped; among the rest the last one within 0.1
                // of the screen ratio wins, not necessarily the largest. On that screen 1920x1080
                // (0.5625) passes while 4000x3000 (0.75) is rejected.
                if (s.height < 1000) {
                    continue;
                } else {
                    if (Math.abs(s_ratio-screenRatio1) < 0.1) {
                        largestSize = s;
                    }
                }
            }
        }
        // Null when no size qualifies; both callers handle that case.
        return largestSize;
    }

    /**
     * 拍照并保存到指定路径
     */
    public void takePicture(String filePath) {
        // The old file is removed first, so a previous photo does not remain at the path if this
        // capture fails before writing.
        deleteTempPhotoFile(filePath);
        savePath = filePath;
        setCameraParams(mCamera,  mScreenWidth,  mScreenHeight);
        // Only the JPEG callback is supplied; the shutter and raw callbacks are null.
        mCamera.takePicture(null, null, jpeg);
    }

    /**
     * Runs when the camera delivers the JPEG bytes; savePath and type must already be set.
     */
    private PictureCallback jpeg = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            BufferedOutputStream bos = null;
            Bitmap bm = null;
            try {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                int bWidth = bm.getWidth();
                int bHeight = bm.getHeight();
                if (type == 7) {
                    // Crop is a frame 75% of the bitmap height tall and 1.35 times that wide,
                    // centred horizontally and 32 pixels below the middle, the proportions Shadow1
                    // draws on screen.
                    int shadowWidth = (int) (bHeight * 0.75 * 1.35);
                    int shadowHeight = (int) (bHeight * 0.75);
                    int x_center = bWidth / 2;
                    int y_center = bHeight / 2 + 32;
                    Matrix matrix = new Matrix();
                    // A full 360-degree turn about the centre leaves every pixel in place, so the
                    // crop keeps its orientation.
                    matrix.postRotate(360f, bWidth / 2, bHeight / 2 + 32);
                    // For a 1920x1080 bitmap: height 810, width 1093, left 960-546=414, top
                    // 572-405=167.
                    bm = Bitmap.createBitmap(bm, x_center - (int) (shadowHeight * 1.35) / 2, y_center - shadowHeight / 2, shadowWidth, shadowHeight, matrix,
                            false);
                } else if (type == 8) {
                    // Same crop with 1.6 as the width factor, matching Shadow's frame; for
                    // 1920x1080 this gives 1296x810 at left 312, top 167.
                    int shadowWidth = (int) (bHeight * 0.75 * 1.6);
                    int shadowHeight = (int) (bHeight * 0.75);
                    int x_center = bWidth / 2;
                    int y_center = bHeight / 2 + 32;
                    Matrix matrix = new Matrix();
                    matrix.postRotate(360f, bWidth / 2, bHeight / 2 + 32);
                    bm = Bitmap.createBitmap(bm, x_center - (int) (shadowHeight * 1.6) / 2, y_center - shadowHeight / 2, shadowWidth, shadowHeight, matrix,
                            false);
                }

                String storageState = Environment.getExternalStorageState();
                // The file is written only when external storage is mounted; otherwise a toast
                // reports it and nothing is saved.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {

                    File myCaptureFile = new File(savePath);

                    if (!myCaptureFile.exists()) {
                        myCaptureFile.createNewFile();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                    // Re-encodes at quality 85, separate from the quality 100 set on the camera.
                    bm.compress(Bitmap.CompressFormat.JPEG, 85, bos);


                } else {
                    Toast.makeText(ctx, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bos != null) {
                        try {
                            // Close still runs if flush throws.
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bm != null) {
                    bm.recycle();
                }
                // Cleanup runs after success or any caught failure; the callback is called
                // unconditionally, so it must be registered before takePicture.
                mCamera.stopPreview();
                callback.takePictureCallBack();
            }
        }
    };


    public void setTakePictureCallBack(ITakePictureCallBack callback) {
        this.callback = callback;
    }

    public interface ITakePictureCallBack {
        void takePictureCallBack();
    }

    /**
     * Restarts the preview after a capture or a dialog; does nothing when no camera is open.
     */
    public void startPreview(){
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    private void deleteTempPhotoFile(String filePath) {
        File f = new File(filePath);
        // Only regular files are deleted; a directory at the path is left alone.
        if (f.exists() && f.isFile())
            f.delete();
    }
}
