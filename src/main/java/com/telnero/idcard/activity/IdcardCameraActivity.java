/*
 * Shows a full-screen camera preview with an ID-card frame and lets the user pick the front or
 * back side, toggle the flash, take a photo or import one from the gallery, then returns the OCR
 * result to the caller. onCreate builds the views and positions them from the real screen size.
 * onStart fetches the shared SIDCardAPI instance and configures recognition only when its init
 * code is 0. A captured frame or an imported path (optionally cropped first in IdcardCropActivity)
 * is recognized on a worker thread, which saves images under IdcardConfig.saveImagePath; the UI
 * thread then puts recogCode, the result map, image paths and recogType into a RESULT_OK intent
 * and finishes.
 */
package com.telnero.idcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.SIDCard.SIDCardAPI;
import com.telnero.camera.CommonCameraView;
import com.telnero.idcard.R;
import com.telnero.idcard.utils.DensityUtil;
import com.telnero.idcard.utils.IdcardConfig;
import com.telnero.idcard.utils.IdcardOcrUtils;
import com.telnero.idcard.utils.PhotoFromPhotoAlbum;
import com.telnero.idcard.utils.StatusBarUtil;
import com.telnero.idcard.utils.StreamUtil;
import com.telnero.idcard.view.IdcardCameraRectView;
import com.telnero.idcard.view.OcrProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @package com.telnero.idcard.activity
 * @description: 身份证拍照识别界面
 */

public class IdcardCameraActivity extends Activity implements View.OnClickListener {
    /**
     * Created in initPosition rather than inflated from the layout, so it stays null until
     * initPosition has run.
     */
    private CommonCameraView mCameraView;
    private IdcardCameraRectView mRectView;
    /**
     * Physical display size in pixels, filled by initPosition and read by the frame layout math
     * and by the camera-size ratio check.
     */
    private int screenWidth, screenHeight;
    private RadioButton mBtnHeadpage, mBtnNepage;
    private LinearLayout mLlAlbum;
    private FrameLayout mFrameLayout;
    private LinearLayout llFlashLight;
    private ImageView ivFlashLight;
    /**
     * Flipped before alterFlash is called; the icon is changed only when alterFlash reports
     * success.
     */
    private boolean isOpenFlash = false;//闪光灯默认为关闭状态
    private ImageButton mIbPhotograph, mTitleIbBack;
    private TextView mTitleTvHead, mTvTishi;
    private LinearLayout mRlBottom;
    private RelativeLayout mRootlayout, aic_rl_title;
    /**
     * Read from the "recogType" extra (default 1); 1 checks the head-page radio button and 2 the
     * other one. It is also sent back in the result intent and passed to getHashResult.
     */
    private int recogType;//识别类型，默认为人像面
    private RadioGroup aicRadiogroup;

    /**
     * Cleared on the worker thread before each recognition.
     */
    private ArrayList<String> listResult = new ArrayList<>();

    /**
     * A new dialog is created for every recognition and dismissed on the UI thread just before
     * finishing.
     */
    private OcrProgressDialog progressDialog;//进度加载框
    private SIDCardAPI idcardApi;//ocr识别对象
    /**
     * Result of getnRet; any non-zero value skips recognition setup in onStart and is shown with
     * its error text.
     */
    private int initCode;

    /**
     * Request codes that select the branch taken in onActivityResult.
     */
    private static final int CROP_PHOTO = 104;      // 裁剪后的图片
    private static final int IMPORT_PHOTO = 105;    // 导入图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将手机的状态栏透明化
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.activity_idcard_camera);
        // Must be read before initView, which checks a radio button based on this value.
        recogType = getIntent().getIntExtra("recogType", 1);
        initView();
        // initPosition creates mCameraView, so registering the size listener below has to come
        // after this call.
        initPosition();

        // Creates the save directory up front so the existence checks in the worker threads find
        // it; the result of mkdirs is not checked.
        File file = new File(IdcardConfig.saveImagePath);
        if (file.exists() && file.isDirectory()) {
        }else {
            file.mkdirs();
        }

        mCameraView.setOnCameraSizeListener(new CommonCameraView.CameraSizeListener() {
            @Override
            public void setCameraSize(int[] cameraSize) {
                if (cameraSize != null) {
                    // Example: for cameraSize {1920, 1080} the ratio is 1080/1920 = 0.5625, and a
                    // 1080x2340 screen gives about 0.4615; because the camera ratio is larger, the
                    // root layout height is set to screenHeight.
                    double _cameraRatio = ((double) cameraSize[1])/((double) cameraSize[0]);
                    double _screenRatio = ((double) screenWidth) / ((double) screenHeight);
                    if ((Math.abs(_cameraRatio - _screenRatio) != 0)&&(_cameraRatio > _screenRatio)) {
                        ViewGroup.LayoutParams layoutParams = mRootlayout.getLayoutParams();
                        layoutParams.height = screenHeight;
                        mRootlayout.setLayoutParams(layoutParams);
                    }
                } else {
                    // A null size is treated as the camera being unavailable and is reported as a
                    // permission prompt.
                    Toast.makeText(IdcardCameraActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        aic_rl_title = (RelativeLayout) findViewById(R.id.aic_rl_title);
        mFrameLayout = (FrameLayout) findViewById(R.id.aic_frame_layout);
        mTitleIbBack = (ImageButton) findViewById(R.id.aic_ib_back);
        mTitleTvHead = (TextView) findViewById(R.id.aic_tv_head);
        mTvTishi = (TextView) findViewById(R.id.aic_tv_tishi);
        mIbPhotograph = (ImageButton) findViewById(R.id.aic_ib_photograph);
        mLlAlbum = (LinearLayout) findViewById(R.id.aic_ll_album);
        mRlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
        llFlashLight = (LinearLayout) findViewById(R.id.aic_ll_flashlight);
        mBtnHeadpage = (RadioButton) findViewById(R.id.aic_rb_headpage);
        mBtnNepage = (RadioButton) findViewById(R.id.aic_rb_nepage);
        mRectView = (IdcardCameraRectView) findViewById(R.id.aic_srv_view);
        aicRadiogroup = (RadioGroup) findViewById(R.id.aic_radiogroup);
        ivFlashLight = (ImageView) findViewById(R.id.aic_iv_flashlight);
        mRootlayout = (RelativeLayout) findViewById(R.id.aic_root_layout);

        //判断用户扫描身份证的正反面
        if (recogType == 1) {
            aicRadiogroup.check(R.id.aic_rb_headpage);
        } else if (recogType == 2) {
            aicRadiogroup.check(R.id.aic_rb_nepage);
        }

        mTitleIbBack.setOnClickListener(this);
        llFlashLight.setOnClickListener(this);
        mBtnHeadpage.setOnClickListener(this);
        mBtnNepage.setOnClickListener(this);
        mLlAlbum.setOnClickListener(this);
        mIbPhotograph.setOnClickListener(this);

    }

    //计算得到扫描区域相对于屏幕的坐标
    private void initPosition() {
        //获取状态栏的高度，并补全标题布局
        int statubBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // Enforces a minimum 70 px top margin for the title bar, even when the reported status-bar
        // height is smaller.
        if (statubBarHeight < 70) {
            statubBarHeight = 70;
        }
        RelativeLayout.LayoutParams layoutParams_Title = (RelativeLayout.LayoutParams) aic_rl_title.getLayoutParams();
        layoutParams_Title.topMargin = statubBarHeight;
        aic_rl_title.setLayoutParams(layoutParams_Title);
        //获得屏幕的宽高度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the sizes cover the whole physical display.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        mCameraView = new CommonCameraView(this, screenWidth, screenHeight, 111, 0);
        mFrameLayout.addView(mCameraView);

        // The hint is rotated, but the measurement below still returns its unrotated width and
        // height.
        mTvTishi.setRotation(90);
        // 布局显示
        int rectTop = (int) (screenHeight * 0.12);
        int rectHeight = (int) (screenWidth * 0.8 / 0.68);

        RelativeLayout.LayoutParams layoutParams_AF = (RelativeLayout.LayoutParams) llFlashLight.getLayoutParams();
        // Places the flash control 50 dp above the bottom edge of the frame.
        layoutParams_AF.topMargin = rectTop + rectHeight - DensityUtil.dip2px(IdcardCameraActivity.this, 50);
        llFlashLight.setLayoutParams(layoutParams_AF);

        RelativeLayout.LayoutParams layoutParams_RL = (RelativeLayout.LayoutParams) mRlBottom.getLayoutParams();
        // The bottom bar starts exactly where the frame ends.
        layoutParams_RL.topMargin = rectTop + rectHeight;
        mRlBottom.setLayoutParams(layoutParams_RL);

        // Layout has not happened yet, so an UNSPECIFIED measure is used to get the text's natural
        // size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTvTishi.measure(w, h);
        int height = mTvTishi.getMeasuredHeight();
        int width = mTvTishi.getMeasuredWidth();
        // 提示文字旋转了90度，按旋转后的尺寸居中于扫描框
        int rectLeftX = rectTop + (rectHeight - width) / 2 + (width - height) / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvTishi.getLayoutParams();
        layoutParams.topMargin = rectLeftX;
        mTvTishi.setLayoutParams(layoutParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mTitleTvHead.setText("请拍摄身份证");
        mTvTishi.setText("请将身份证放入框内");

        // Runs on every onStart, so returning to this screen re-reads the init code and reapplies
        // the settings.
        idcardApi = SIDCardAPI.getIdcardInstance();
        initCode = idcardApi.getnRet();//获取授权状态，  0:成功  其他不成功
        // Called before the init code is checked, so it runs whether or not authorization
        // succeeded.
        IdcardOcrUtils.getOcrInfo(IdcardCameraActivity.this, idcardApi);
        if (initCode != 0) {
            mTvTishi.setText("授权激活失败，ErrorCode：" + initCode + "\r\n" + "错误信息：" + IdcardConfig.getErrorInfo(initCode));
        } else {
            // Applying recogType here makes the side chosen by the intent extra take effect before
            // the first capture.
            idcardApi.SIDCardSetRecogParam(0);
            //初始化传入设置的识别类型
            idcardApi.SIDCardSetRecogType(recogType);
            //设置结果过滤的内容
            idcardApi.SIDCardSetResultDefault(0);
            //设置压缩比例
            idcardApi.SIDCardSetCompressConfig(0, 100);
        }
    }

    @Override
    public void onClick(View view) {
        // Debounces rapid taps on every button handled below.
        if (IdcardOcrUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.aic_ib_back) {
            finish();
        } else if (id == R.id.aic_ll_flashlight) {
            isOpenFlash = !isOpenFlash;
            // alterFlash returns false when the device cannot change the flash, which shows the
            // toast instead of changing the icon.
            boolean alteredFlash = mCameraView.alterFlash(isOpenFlash ? 3 : 2);
            if (alteredFlash) {
                ivFlashLight.setBackgroundResource(isOpenFlash ? R.mipmap.flash_light_on : R.mipmap.flash_light);
            } else {
                Toast.makeText(this, "当前设备不支持闪光灯", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.aic_rb_headpage) {
            if (idcardApi != null) {
                recogType = 1;
            }
            idcardApi.SIDCardSetRecogType(1);
        } else if (id == R.id.aic_rb_nepage) {
            if (idcardApi != null) {
                recogType = 2;
            }
            idcardApi.SIDCardSetRecogType(2);
        } else if (id == R.id.aic_ll_album) {
            importAlbumRecog();
        } else if (id == R.id.aic_ib_photograph) {
            // The capture is asynchronous; processing continues in pictureCallback.
            mCameraView.setTakePicture(pictureCallback);
        }
    }

    // 打开相册选择照片
    private void importAlbumRecog(){
        // resolveActivity avoids starting the picker when no installed app can handle the intent.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        albumIntent.setType("image/*");
        if (albumIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(albumIntent, IMPORT_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not examined; only a non-null data intent leads to processing.
        if (data != null) {
            switch (requestCode) {
                case IMPORT_PHOTO: // 获取相册选择的照片，进行裁剪或识别
                    //获取照片路径
                    Uri uri = data.getData();
                    // An empty path shows a toast and leaves the user on the camera screen.
                    String imPath = PhotoFromPhotoAlbum.getRealPathFromUri(this, uri);
                    if (TextUtils.isEmpty(imPath)){
                        Toast.makeText(this, "图片不存在,请重新选择", Toast.LENGTH_LONG).show();
                    }else{
                        // The crop screen returns through CROP_PHOTO with the new file path in its
                        // "imgpath" extra.
                        if (IdcardConfig.isImportCrop){ // 开启选择图片裁剪界面
                            Intent cropIntent = new Intent(this, IdcardCropActivity.class);
                            cropIntent.putExtra("imgpath", imPath);
                            startActivityForResult(cropIntent, CROP_PHOTO);
                        }else{ // 直接对选择图片识别
                            recogImportIDcardInfo(imPath);
                        }
                    }
                    break;
                case CROP_PHOTO:
                    String imagePath = data.getStringExtra("imgpath");
                    recogImportIDcardInfo(imagePath);
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog, runs recognition on the given file in a background thread, saves
     * the related images, then on the UI thread returns everything to the caller and finishes.
     */
    private void recogImportIDcardInfo(final String imageFilePath){
        progressDialog = new OcrProgressDialog(this);
        progressDialog.show();
        progressDialog.setTextMessage("正在识别...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking SDK call, which is why it runs off the UI thread.
                int recogCode = idcardApi.SIDCardRecogImgaeFile(imageFilePath);
                if (IdcardCameraActivity.this.listResult != null){
                    IdcardCameraActivity.this.listResult.clear();
                }
                //保存图像
                String PhotoPath = "";
                String HeadPhotoPath = "";
                File file = new File(IdcardConfig.saveImagePath);
                if (file.exists() && file.isDirectory()) {
                    // Without the crop step, the SDK writes its own card image under a new IdCard_
                    // name; with it, the already cropped file path is returned as is.
                    if (!IdcardConfig.isImportCrop){
                        PhotoPath = IdcardConfig.saveImagePath + new StreamUtil().pictureName("IdCard_");
                        idcardApi.SIDCardSaveCardImage(PhotoPath);
                    }else{
                        PhotoPath = imageFilePath;
                    }
                    // The type is read back from the SDK, and a head image is saved only for type
                    // 1.
                    int type = idcardApi.SIDCardGetRecogType();
                    if (type == 1) {
                        HeadPhotoPath = IdcardConfig.saveImagePath + new StreamUtil().pictureName("IdCard_Head_");
                        idcardApi.SIDCardSaveHeadImage(HeadPhotoPath);
                    }
                } else {
                    Log.e("IdcardScanActivity", "图像保存失败，目录不存在");
                }

                // The result map is built even when recognition failed, so recogCode decides what
                // it contains.
                HashMap<String, String> hashMapResult = IdcardOcrUtils.getHashResult(recogCode, recogType, "", idcardApi);

                // Copied into final locals so the UI-thread Runnable can capture them.
                final String finalCropImagePath = PhotoPath;
                final String finalHeadImagePath = HeadPhotoPath;
                IdcardCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The caller always receives RESULT_OK, so it must check the recogCode
                        // extra to tell success from failure.
                        progressDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("recogCode", recogCode);
                        intent.putExtra("resultHash", hashMapResult);
                        intent.putExtra("cropPath", finalCropImagePath);
                        intent.putExtra("recogType", recogType);
                        intent.putExtra("headPath", finalHeadImagePath);
                        IdcardCameraActivity.this.setResult(RESULT_OK, intent);
                        IdcardCameraActivity.this.finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Stopping the preview freezes the frame while the captured bytes are cropped and recognized
     * in the background.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, final Camera camera) {
            camera.stopPreview();
            progressDialog = new OcrProgressDialog(IdcardCameraActivity.this);
            progressDialog.show();
            progressDialog.setTextMessage("正在识别...");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    //裁减与保存图片
                    String cropPath = new StreamUtil().saveCropBitmapFile(data, IdcardConfig.saveImagePath, "Idcard");
                    int recogCode = idcardApi.SIDCardRecogImgaeFile(cropPath);
                    if (listResult != null) {
                        listResult.clear();
                    }

                    //识别成功后，返回并保存图像；识别失败时返回裁剪图路径
                    String PhotoPath = cropPath;
                    String HeadPhotoPath = "";
                    if (recogCode == 0) {
                        File file = new File(IdcardConfig.saveImagePath);
                        if (file.exists() && file.isDirectory()) {
                            PhotoPath = IdcardConfig.saveImagePath + new StreamUtil().pictureName("IdCard_");
                            idcardApi.SIDCardSaveCardImage(PhotoPath);
                            int type = idcardApi.SIDCardGetRecogType();
                            if (type == 1) {
                                HeadPhotoPath = IdcardConfig.saveImagePath + new StreamUtil().pictureName("IdCard_Head_");
                                idcardApi.SIDCardSaveHeadImage(HeadPhotoPath);
                            }
                        } else {
                            Log.e("IdcardScanActivity", "图像保存失败，目录不存在");
                            PhotoPath = "";
                        }
                    }

                    HashMap<String, String> hashMapResult = IdcardOcrUtils.getHashResult(recogCode, recogType, "", idcardApi);


                    final String finalCropImagePath = PhotoPath;
                    final String finalHeadImagePath = HeadPhotoPath;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("recogCode", recogCode);
                            intent.putExtra("resultHash", hashMapResult);
                            intent.putExtra("cropPath", finalCropImagePath);
                            intent.putExtra("recogType", recogType);
                            intent.putExtra("headPath", finalHeadImagePath);
                            IdcardCameraActivity.this.setResult(RESULT_OK, intent);
                            IdcardCameraActivity.this.finish();
                        }
                    });
                }
            }).start();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
