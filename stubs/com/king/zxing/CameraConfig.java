// Stand-in for zxing-lite's CameraConfig: which camera to scan with (the back camera).
package com.king.zxing;

import android.hardware.Camera;

public class CameraConfig {
    int cameraFacing() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }
}
