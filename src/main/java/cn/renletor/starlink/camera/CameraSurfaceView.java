/*
 * Lets callers set a save path once and then call takePicture() with no arguments.
 */
package cn.renletor.starlink.camera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 相机view：拍照保存到设置的路径
 */
public class CameraSurfaceView extends CustomSurfaceView {
    private String path;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An empty callback is installed, so nothing runs here after a picture is taken.
        setTakePictureCallBack(() -> { });
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void takePicture() {
        // Passes the stored path, which is null until setPath runs.
        takePicture(path);
    }
}
