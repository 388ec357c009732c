/*
 * Shows a camera preview for photographing one document side or one vehicle side, picked by the
 * caller through pageId, and saves the shot as a fixed JPEG under a SocDir folder. resetControls
 * binds the title and the four icons. onCreate then builds the file paths, reads pageId and tells
 * the CameraSurfaceView where to save. onClick switches between shooting and reviewing. Confirm,
 * back icon and Back key all finish with result code 5, and the extra "id" tells the caller which
 * page was captured, or -1 when nothing was kept.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.camera.CameraSurfaceView;

import java.io.File;

/**
 * 显示相机
 */
public class CameraActivity extends BaseFormActivity {
	private TextView titleText;

	private ImageView photoImg, onceMoreImg, confirmImg;// 底部图标

	/**
	 * Static string resource ID of the hint text for the current page; being static, the last
	 * value set survives this instance and is readable from other classes.
	 */
	public static int text;

	private ImageView backImg;// 返回

	private CameraSurfaceView mCameraSurfaceView;// 相机view

	private int pageId = 0;// 0：行驶证主页 1：行驶证副页 2：驾驶证主页 3：驾驶证副页 5：车辆照片正面 6：车辆照片后面
	private String path;
	private String iPosiPath;// 行驶证主页地址
	private String iBackPath;// 行驶证副页地址
	private String dPosiPath;// 驾驶证主页地址
	private String dBackPath;// 驾驶证副页地址
	private String ciPosiPath;// 车主页地址
	private String ciBackPath;// 车副页地址

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On re-creation from saved state all setup below is skipped, so the paths stay null and
		// pageId stays 0.
		if (savedInstanceState != null) {
			return;
		}

		//如果是安卓10以上则获取路径
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (file != null) {
                path = file.getPath()+"/SocDir";
			}
		}else{//不是安卓10则正常获取
			path = Environment.getExternalStorageDirectory() + "/SocDir";
		}
		iPosiPath = path + "/iposi.JPEG";
		iBackPath = path + "/iback.JPEG";
		dPosiPath = path + "/dposi.JPEG";
		dBackPath = path + "/dback.JPEG";
		ciPosiPath = path + "/ciposi.JPEG";
		ciBackPath = path + "/ciback.JPEG";

		File destDir = new File(path);
		// 不存在则创建
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// Assumes the launching intent carries extras; a missing "formParams" bundle leaves pageId
		// at 0 (the first licence page).
		Bundle bundle = getIntent().getExtras().getBundle("formParams");
		if (bundle != null) {
			pageId = bundle.getInt("pageId");
		}

		mCameraSurfaceView = (CameraSurfaceView) findViewById(R.id.surface_camera);

		// titleText must already be bound by resetControls at this point. Pages 5 and 6 reuse the
		// title and hints of pages 0 and 1 but write to their own files; page 4 or any unlisted
		// value matches no case, so no save path is set.
		switch (pageId) {// 0：行驶证主页 1：行驶证副页 2：驾驶证主页 3：驾驶证副页 5：车辆照片正面 6：车辆照片反面
			case 0://行驶证主页
				titleText.setText(R.string.carema_text_title);
				text = R.string.carema_text_info1;
				mCameraSurfaceView.setPath(iPosiPath);//设置相应页的路径
				break;
			case 1://行驶证副页
				titleText.setText(R.string.carema_text_title);
				text = R.string.carema_text_info2;
				mCameraSurfaceView.setPath(iBackPath);
				break;
			case 2:
				titleText.setText(R.string.carema_text_title1);
				text = R.string.carema_text_info3;
				mCameraSurfaceView.setPath(dPosiPath);
				break;
			case 3:
				titleText.setText(R.string.carema_text_title1);
				text = R.string.carema_text_info4;
				mCameraSurfaceView.setPath(dBackPath);
				break;
			case 5:
				titleText.setText(R.string.carema_text_title);
				text = R.string.carema_text_info1;
				mCameraSurfaceView.setPath(ciPosiPath);
				break;
			case 6:
				titleText.setText(R.string.carema_text_title);
				text = R.string.carema_text_info2;
				mCameraSurfaceView.setPath(ciBackPath);
				break;
		}
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		titleText = (TextView) findViewById(R.id.page_title);
		photoImg = (ImageView) findViewById(R.id.img_camera_takepictures);// 拍照图标
		onceMoreImg = (ImageView) findViewById(R.id.img_camera_oncemore);// 重拍图标
		confirmImg = (ImageView) findViewById(R.id.img_camera_confirm);// 确定图标
		backImg = (ImageView) findViewById(R.id.page_back);//返回

		photoImg.setOnClickListener(this);
		onceMoreImg.setOnClickListener(this);
		confirmImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_camera_takepictures:// 拍照
				// After a shot, only retake and confirm are shown; retake restarts the preview and
				// shows the shutter icon again.
				mCameraSurfaceView.takePicture();
				photoImg.setVisibility(View.GONE);
				onceMoreImg.setVisibility(View.VISIBLE);
				confirmImg.setVisibility(View.VISIBLE);
				break;
			case R.id.img_camera_oncemore:// 重拍
				mCameraSurfaceView.startPreview();
				photoImg.setVisibility(View.VISIBLE);
				onceMoreImg.setVisibility(View.GONE);
				confirmImg.setVisibility(View.GONE);
				break;
			case R.id.img_camera_confirm:// 确定
				Intent intent = new Intent();
				// The caller reads "id" to learn which page's photo is now on disk at the path set
				// in onCreate.
				intent.putExtra("id", pageId);
				setResult(5, intent);
				finish();
				break;
			case R.id.page_back:
				intent = new Intent();
				intent.putExtra("id", -1);
				setResult(5, intent);
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the back icon, returning id -1. Menu is consumed so that nothing
		// happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 响应页面返回和设置
			Intent intent = new Intent();
			intent.putExtra("id", -1);
			setResult(5, intent);
			finish();
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
