/*
 * Shows the result of recognizing an ID card or taxpayer number, along with the captured photo.
 * onCreate reads the recognized text and the page type from the "formParams" bundle. It finds
 * temp.JPEG under a SocDir folder: the app's pictures directory from API 29, otherwise shared
 * external storage once storage permission checks pass. It then splits the text on ';' into id.
 * Confirm deletes the photo and copies id[0] and id[1] into the AppMain singleton. Retry deletes
 * the photo and reopens the "number-discern" form with the same pageId. onCreate and onClick use
 * the views bound in resetControls.
 */
package cn.renletor.starlink.activity;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.camera.CameraCheck;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utils;

import java.io.File;

/**
 * 身份证识别结果
 *
 */
public class DiscernResultActivity extends BaseFormActivity {

	private FormItem item;

	private TextView resultText;
	private TextView taxResultText;
	private TextView infoText;
	private TextView titleText;

	private ImageView oncemoreImg;
	private ImageView confirmImg;
	private ImageView backImg;
	private ImageView displayImg;

	/**
	 * Raw recognized text from "discernCode", expected as code and name separated by ';'.
	 */
	private String code;
	/**
	 * Parts of code split on ';'. Index 0 is shown on screen, and indexes 0 and 1 are published on
	 * confirm.
	 */
	private String[] id;
	/**
	 * The pageId: 7 selects the taxpayer-number page and 8 the ID card page. Any other value
	 * leaves the texts and the image layout unchanged.
	 */
	private int type;

	/**
	 * Directory and full path of the temporary photo. Both stay null until a storage location is
	 * resolved, which is the case deleteTempPhotoFile checks for.
	 */
	private String path;
	private String phonePath;

	@Override
	public void onCreate(Bundle savedInitanceState) {
		super.onCreate(savedInitanceState);
		// When restoring from saved state, nothing below runs, so code stays null and type stays
		// 0.
		if (savedInitanceState != null)
			return;
		//从传过来的bundle中获取参数
		Bundle bundle = getIntent().getExtras();
		Bundle parameter = bundle.getBundle("formParams");
		if(parameter != null){
			code = parameter.getString("discernCode");
			type = parameter.getInt("pageId");
		}else{
			DialogHint.showRemindingDialog(DiscernResultActivity.this, getResources().getString(R.string.text_dialog_default),
					"OK", 0, new DialogHint.OnClickOKListener() {
						@Override
						public void onClickOK() {
							finish();
						}
					});
		}

		// From API 29 the app-specific pictures directory is used and no storage permission is
		// checked. Below that, permissions 11 and 12 must both pass first.
		if (Build.VERSION.SDK_INT >= 29) {
			File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if(externalFilesDir != null){
				path = externalFilesDir.getPath() + "/SocDir";
				phonePath = path+"/temp.JPEG";
				File file = new File(path);
				if(!file.exists()){
					file.mkdirs();
				}
				displayImg.setImageURI(Uri.fromFile(new File(phonePath)));
			}
		}else{
			//申请存储权限（android 6.0以上）
			boolean result1 = PermissionHelp.checkPermission(DiscernResultActivity.this,11);
			boolean result2 = PermissionHelp.checkPermission(DiscernResultActivity.this,12);
			if(result1 && result2){
				//获取保存在外部存储中的图片路径
				path = Environment.getExternalStorageDirectory()+"/SocDir";
				phonePath = path+"/temp.JPEG";
				File file = new File(path);
				if(!file.exists()){
					file.mkdirs();
				}
				displayImg.setImageURI(Uri.fromFile(new File(phonePath)));
			}else{
				// On this branch path and phonePath stay null, so no photo is shown and
				// deleteTempPhotoFile later does nothing.
				PermissionHelp.requestPermission(this,11,"存储权限",null);
			}
		}

		//报文
		if(code!=null){
			// Example: "A123;Name" gives id = ["A123", "Name"]. Null text or text without ';'
			// becomes ["0"], so "0" is displayed and confirm publishes nothing.
			if(code.contains(";"))
				id = code.split(";");
			else{
				id =new String[1];
				id[0] = "0";
			}
		}else{
			id =new String[1];
			id[0] = "0";
		}

		//显示页面
		if(type == 7){
			//纳税人识别号
			infoText.setText(R.string.identityresult_text_info1);
			titleText.setText(R.string.identitycard_text_title1);
			taxResultText.setText(id[0]);
			resultText.setVisibility(View.GONE);
		}else if(type == 8){
			//身份证
			infoText.setText(R.string.identityresult_text_info);
			titleText.setText(R.string.identitycard_text_title);
			resultText.setText(id[0]);
			taxResultText.setVisibility(View.GONE);
		}

		//动态修改Ui
		if(type == 7){
			//税号
			DisplayUtil.setDiscernView_tax(this, displayImg);
		}else if(type == 8){
			//身份证
			DisplayUtil.setDiscernView_id(this, displayImg);
		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Acts only on request code 1 with exactly two results, both granted. It shows the photo
		// only if the file already exists and does not create the directory.
		if (requestCode == 1) {
			if (permissions.length == 2) {//申请了两个权限，（读和写）
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {// 两个权限，都授予
					if (Build.VERSION.SDK_INT >= 29){
						File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
						if(externalFilesDir != null){
							path = externalFilesDir.getPath() + "/SocDir";
							phonePath = path+"/temp.JPEG";
							File file = new File(phonePath);
							if(file.exists()){
								displayImg.setImageURI(Uri.fromFile(new File(phonePath)));
							}
						}
					}else{
						boolean result1 = PermissionHelp.checkPermission(DiscernResultActivity.this, 11);
						boolean result2 = PermissionHelp.checkPermission(DiscernResultActivity.this, 12);
						if(result1 && result2){
							path = Environment.getExternalStorageDirectory()+"/SocDir";
							phonePath = path+"/temp.JPEG";
							File file = new File(phonePath);
							if(file.exists()){
								displayImg.setImageURI(Uri.fromFile(new File(phonePath)));
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		// Binds the views and registers this activity as the click listener for the confirm, retry
		// and back buttons.
		resultText= (TextView) findViewById(R.id.text_identityresult_result);
		taxResultText = (TextView) findViewById(R.id.text_identityresult_taxresult);
		infoText = (TextView) findViewById(R.id.text_identityresult_info);
		titleText = (TextView) findViewById(R.id.text_identityresult_title);

		oncemoreImg = (ImageView)findViewById(R.id.img_identityresult_oncemore);
		confirmImg = (ImageView)findViewById(R.id.img_identityresult_confirm);
		backImg = (ImageView) findViewById(R.id.page_back);
		displayImg = (ImageView) findViewById(R.id.img_identityresult);

		oncemoreImg.setOnClickListener(this);
		confirmImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch(v.getId()){
			case R.id.img_identityresult_confirm:
				//确定
				deleteTempPhotoFile();
				// Only text with at least two parts overwrites AppMain's code and name; otherwise
				// their previous values remain.
				if(id !=null&&id.length>1){
					AppMain.getInstance().discernCode = id[0];
					AppMain.getInstance().discernName = id[1];
				}
				finish();
				break;
			case R.id.img_identityresult_oncemore:
				boolean cameraPermission = PermissionHelp.checkPermission(DiscernResultActivity.this,0);
				boolean readPermission = PermissionHelp.checkPermission(DiscernResultActivity.this,11);
				boolean writePermission = PermissionHelp.checkPermission(DiscernResultActivity.this,12);
				// 再试一次
				if (Build.VERSION.SDK_INT >= 23) {
					if (cameraPermission && readPermission && writePermission) {
						deleteTempPhotoFile();
						finish();
						// The new form gets this page's type as pageId through the
						// prepareNextFormParams override.
						item = new FormItem("number-discern");
						Bundle nextBundle = prepareNextFormParams(item);
						ActivityFactory.getInstance().gotoNextForm(this, nextBundle,true);
					} else {
						PermissionHelp.requestPermission(this,16,"相机权限",null);
					}
				}else {
					// Below API 23, CameraCheck probes the camera. Retry proceeds only when
					// Utils.isFastClickTwo returns true.
					if(!CameraCheck.isHaveCameraPermission()){
						PermissionHelp.requestPermission(this,0,"相机权限",null);
					}else{
						if(Utils.isFastClickTwo()){
							deleteTempPhotoFile();
							finish();
							item = new FormItem("number-discern");
							Bundle nextBundle = prepareNextFormParams(item);
							ActivityFactory.getInstance().gotoNextForm(this, nextBundle,true);
						}
					}
				}
				break;
			case R.id.page_back:
				finish();
				break;
		}
	}
	@Override
	protected Bundle prepareNextFormParams(FormItem item) {
		Bundle bundle = super.prepareNextFormParams(item);
		// Carries type forward so the repeated recognition returns to the same kind of result
		// page.
		bundle.putInt("pageId",type);
		return bundle;
	}

	/**
	 * 识别完成，删除临时拍的照片文件
	 */
	private void deleteTempPhotoFile(){
		// 未获得存储路径时没有临时文件
		if(phonePath == null){
			return;
		}
		File file = new File(phonePath);
		// The isFile check stops a directory of the same name from being deleted. The delete
		// result is ignored.
		if(file.exists() && file.isFile()){
			file.delete();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page directly. Menu is consumed on key down and reported as unhandled on
		// key up.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			case KeyEvent.KEYCODE_MENU:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_MENU:
				return false;
		}
		return super.onKeyUp(keyCode, event);
	}
}
