/*
 * Tests camera access by actually opening the default camera, writing its own parameters back and
 * releasing it; any exception, whether from a denied permission or a busy camera, gives false.
 */
package cn.renletor.starlink.camera;

import android.hardware.Camera;

public class CameraCheck {

	/**
	 * 检测手机是否开启相机权限
	 *
	 * @return true 有相机使用权限 false 没有相机使用权限
	 */
	public static boolean isHaveCameraPermission() {

		boolean isHaveCameraPermission = false;	//有无相机使用权限的显示

		//摄像头检测
		try {
			Camera isUsingCamera = Camera.open();
			Camera.Parameters mParameters = isUsingCamera.getParameters();
			isUsingCamera.setParameters(mParameters);
			isUsingCamera.release();	//使用Camera后，需要释放
			//有开启相机权限
			isHaveCameraPermission = true;
		} catch(Exception e) {
			isHaveCameraPermission = false;
		}

		return isHaveCameraPermission;		//是否有相机使用权限
	}
}
