/*
 * Shows a vehicle's current picture and lets the user replace it with a camera shot or a gallery
 * image. Both paths ask for runtime permissions, then hand the image to CameraHelp, which launches
 * the crop step. When the crop returns, the image is stored as base64 in the static images field
 * and the screen finishes with result 101. onCreate uses the views bound by resetControls and so
 * relies on super.onCreate having bound them. Permission request codes are 1 for gallery and 2 for
 * camera. onActivityResult uses 0 for gallery, 1 for camera and 69 and 96 for the crop outcome.
 */
package cn.renletor.starlink.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.camera.CameraHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.ImageSizeConversion;

import java.io.File;

import org.piwik.sdk.extra.TrackHelper;

public class SkbCarChangePictureActivity extends BaseFormActivity {

    /**
     * Static, so the previous screen can read the cropped image after this activity has finished;
     * it keeps the last value until it is overwritten.
     */
    public static String images = null;     //照片的base64形式
    public ImageView mBackButton;           //返回图标（Back）
    public ImageView mVehicleImage;         //车辆图片(VehicleImage)

    public ConstraintLayout mShowCL;        //显示的弹出的窗口(ShowCL)
    public TextView mTakingPicturesText;    //拍照(TakingPicturesText)
    public TextView mPhotoPhoneText;        //从手机相册选择(PhotoPhoneText)
    public TextView mCancelTextText;        //取消(CancelText)

    /**
     * Holds the capture target (tempPath or androidQ_Uri) between launching the camera and
     * receiving its result, and is closed in onDestroy.
     */
    private CameraHelp cameraHelp;//拍照图片动态操作类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A restored instance returns before the image, listeners and tracking are set up, and
            // cameraHelp stays null.
            return;
        }

        // Get data from previous interface
        Bundle formBundle = getIntent().getExtras().getBundle("formParams");

        //实例化拍照图片动态类
        cameraHelp = new CameraHelp(this);

        //图片大小自适应屏幕大小
        ImageSizeConversion.SizeAdapterHight(mVehicleImage.getLayoutParams(),mVehicleImage,((double)300/(double)175));

        // Set picture（Use base64 / label link）
        if (SKBMyAccounts.OpenImage) {  //Open this page, the first get from the last page
            mVehicleImage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(formBundle.getString("VehicleImage")));
        } else {  //no need to refresh , get from httpcilent
            httpClientUtils.getInstance().httpClientDownImage(SkbCarChangePictureActivity.this, formBundle.getString("VehicleImage"), mVehicleImage);
        }

        /**
         *@Description Back
         */
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * @Description 拍照
         */
        mTakingPicturesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("调用拍照", "开始");

                // The camera path needs all three permissions. If any is missing, all three are
                // requested under code 2, and onRequestPermissionsResult continues from there.
                if (ContextCompat.checkSelfPermission(SkbCarChangePictureActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(SkbCarChangePictureActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(SkbCarChangePictureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    cameraHelp.takePictures();

                } else {

                    ActivityCompat.requestPermissions(
                            SkbCarChangePictureActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , Manifest.permission.READ_EXTERNAL_STORAGE
                                    , Manifest.permission.CAMERA}, 2);//拍照权限标识
                }
            }
        });


        /**
         *@Description 从手机相册选择
         */
        mPhotoPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A prompt is shown first, and only its OK button checks read permission; a
                // missing permission is requested under code 1.
                DialogHint.showPromptDialogSKBTowBtnPic(SkbCarChangePictureActivity.this, "需要访问您的相册用于上传照片", 0, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {

                            if (ContextCompat.checkSelfPermission(SkbCarChangePictureActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {//选择相册权限
                                ActivityCompat.requestPermissions(
                                        SkbCarChangePictureActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        1);//选择相册标识
                            } else {
                                cameraHelp.pickPictures();
                            }
                        }},null);
            }
        });

        /**
         *@Description 取消
         */
        mCancelTextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*------------------------------------------------
         *  Piwik Setting
           ------------------------------------------------*/
        if(AppMain.onOff.equals("1")) {
            TrackHelper.track()
                    .screen(AppMain.getPiwikPath("/shuziyaoshi/tupianxuanzeqi"))
                    .title("tupianxuanzeqi")
                    .dimension(1, "tupianxuanzeqi")
                    .with(getTracker());
        }

    }

    /**
     * Reset of controls in Screen
     * BaseForm provide Default method.
     */
    protected void resetControls() {
        super.resetControls();

        mBackButton = (ImageView) findViewById(R.id.BackButton);
        mVehicleImage = (ImageView) findViewById(R.id.VehicleImage);
        mShowCL = (ConstraintLayout) findViewById(R.id.ShowCL);
        mTakingPicturesText = (TextView) findViewById(R.id.TakingPicturesText);
        mPhotoPhoneText = (TextView) findViewById(R.id.PhotoPhoneText);
        mCancelTextText = (TextView) findViewById(R.id.CancelText);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab menu bar is rebuilt on every resume, not just on creation.
        setTabMenuBarSKB();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cameraHelp can be null when onCreate returned early for a restored instance.
        if (cameraHelp != null) {
            cameraHelp.closeCameraHelp();
        }
    }

    /**
     * @param requestCode  请求码，用于权限回调区分
     * @param permissions  权限数组，对应请求的权限名
     * @param grantResults 授权结果数组，对应权限是否开启
     * @Description 动态处理Android 6.0 权限适配
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1://选择相册
                // Code 1 asked for one permission, so only the first result is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraHelp.pickPictures();
                } else {
                    Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2://拍照
                // Indices 0 to 2 follow the requested order (write storage, read storage, camera),
                // so all three results must be present and granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    cameraHelp.takePictures();
                } else {
                    Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * @param requestCode 请求码，相应的请求会返回对应的相同请求码
     * @param resultCode  结果码，用于标识返回结果来自哪个新Activity
     * @param data        用于传递结果的Intent
     * @Description 回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelled results and a null cameraHelp skip
        // straight to the super call.
        if (resultCode == RESULT_OK && cameraHelp != null) {
            switch (requestCode) {
                case 0://相册
                    cameraHelp.startCropActivitySkb(data.getData());
                    break;
                case 1://拍照
                    File cameraFile = null;
                    // From API 29 the capture is read from cameraHelp.androidQ_Uri; older releases
                    // read the file at cameraHelp.tempPath.
                    if (Build.VERSION.SDK_INT >= 29) {//安卓Q及以上系统
                        cameraHelp.startCropActivitySkb(cameraHelp.androidQ_Uri);
                    } else {
                        cameraFile = new File(cameraHelp.tempPath);
                        cameraHelp.startCropActivitySkb(Uri.fromFile(cameraFile));
                    }
                    break;
                case 69://裁剪图片
                    // Reached when the crop finishes; displayImage ends this activity.
                    displayImage();
                    break;
                case 96://裁剪图片报错
                    cameraHelp.handleCropError(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 展示图片，将裁减完的图片返回给上一个界面
     */
    private void displayImage() {
        Intent intent = new Intent();
        images = cameraHelp.imgToBase64();//图片的base64形式
        // The intent is empty and the picture travels through the static images field; the caller
        // must check result code 101.
        setResult(101,intent);
        this.finish();
    }

}
