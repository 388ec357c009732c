/*
 * Recognizes an ID card from a picture chosen in the gallery instead of the live camera. onCreate
 * prepares the save directory and checks the recognizer's activation result. When that result is
 * zero it opens an image picker; otherwise it shows the error code as plain text. onActivityResult
 * sends the picked file through IdcardCropActivity when IdcardConfig.isImportCrop is set, or
 * straight to importRecog, and the crop result returns through the same method. importRecog
 * recognizes on a background thread, saves images and returns the outcome to the caller before
 * finishing.
 */
package com.telnero.idcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.SIDCard.SIDCardAPI;
import com.telnero.idcard.utils.IdcardConfig;
import com.telnero.idcard.utils.IdcardOcrUtils;
import com.telnero.idcard.utils.PhotoFromPhotoAlbum;
import com.telnero.idcard.utils.StreamUtil;
import com.telnero.idcard.view.OcrProgressDialog;

import java.io.File;
import java.util.HashMap;

/**
 * 身份证证识别页，主要是从相册中导入图片进识别
 */
public class IdcardRecogActivity extends Activity {
    /**
     * Request codes that tell onActivityResult whether a result is a picked image or a cropped
     * one.
     */
    private int IMPORT_PHOTO = 106;
    private int CROP_PHOTO = 107;
    private SIDCardAPI idcardApi;
    private int recogType;
    private OcrProgressDialog progressDialog;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The directory is created only when external storage is mounted. Otherwise the user is
        // warned, recognition still runs, and importRecog skips saving.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = new File(IdcardConfig.saveImagePath);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
        } else {
            Toast.makeText(getApplicationContext(), "sd卡不可用！无法保存图像", Toast.LENGTH_LONG).show();
        }

        Intent intent1 = getIntent();
        // Defaults to 1 when absent; importRecog later overwrites this field with the type the
        // recognizer reports.
        recogType = intent1.getIntExtra("recogType", 1);


        idcardApi = SIDCardAPI.getIdcardInstance();
        //验证核心授权结果
        int ret = idcardApi.getnRet();

        //输出授权信息
        IdcardOcrUtils.getOcrInfo(this, idcardApi);

        if (ret == 0) {
            idcardApi.SIDCardSetResultDefault(0);
            idcardApi.SIDCardSetCompressConfig(0, 100);

            //创建获取图像的intent
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            intentFromGallery.setType("image/*");
            // If no activity can handle the pick request, nothing is launched and this activity
            // stays open with no layout.
            if (intentFromGallery.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intentFromGallery, IMPORT_PHOTO);
            }
        } else {
            LinearLayout mLayout = new LinearLayout(this);
            setContentView(mLayout);
            TextView textView = new TextView(this);

            String infoText = "OCR核心激活失败:" + ret + "\r\n错误信息：" + IdcardConfig.getErrorInfo(ret);

            textView.setText(infoText);
            textView.setTextColor(Color.BLACK);
            mLayout.addView(textView);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as from a cancelled pick or crop, ends this activity without setting a
        // result.
        if (data != null) {
            //如果是照片选择图像识别
            if (requestCode == IMPORT_PHOTO) {
                //获取路径
                String imageFilePath = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
                // After this toast the activity stays open, and the picker is not shown again.
                if (TextUtils.isEmpty(imageFilePath)) {
                    Toast.makeText(this, "图片不存在,请重新选择", Toast.LENGTH_LONG).show();
                } else {
                    //先进行裁切
                    if (IdcardConfig.isImportCrop) {
                        Intent intentCrop = new Intent(this, IdcardCropActivity.class);
                        intentCrop.putExtra("imgpath", imageFilePath);
                        startActivityForResult(intentCrop, CROP_PHOTO);
                    } else {
                        //直接进行识别
                        importRecog(imageFilePath);
                    }
                }
                //如果是裁切图像，识别
            } else if (requestCode == CROP_PHOTO) {
                // The cropped file path comes back in the imgpath extra; importRecog ignores it if
                // empty or missing.
                importRecog(data.getStringExtra("imgpath"));
            }
        } else {
            finish();
        }
    }

    /**
     * 进入识别
     *
     * @param imageFilePath 待识别的路径
     */
    private void importRecog(final String imageFilePath) {
        // An empty or null path does nothing and leaves the activity open.
        if (!TextUtils.isEmpty(imageFilePath)) {

            //************************************************************************
            //设置识别模式
            idcardApi.SIDCardSetRecogType(0);
            //************************************************************************
            progressDialog = new OcrProgressDialog(this);
            // Shown on the UI thread before the worker starts, and dismissed through runOnUiThread
            // when the worker is done.
            progressDialog.show();
            progressDialog.setTextMessage("正在识别...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String cropImagePath = "";
                    String headImagePath = "";

                    //************************************************************************
                    //从相册中取得的图片进行识别
                    final int recogCode = idcardApi.SIDCardRecogImgaeFile(imageFilePath);
                    //************************************************************************

                    File file = new File(IdcardConfig.saveImagePath);
                    // A fresh crop is saved only when recognition succeeded on an uncropped
                    // import. A pre-cropped file or a failed read reports the input path itself as
                    // cropPath.
                    if (file.exists() && file.isDirectory()) {
                        //如果不是裁切过的图片，保存一张裁切过的图片到sd卡
                        if (recogCode == 0 && !IdcardConfig.isImportCrop) {
                            cropImagePath = IdcardConfig.saveImagePath + StreamUtil.pictureName("IdCard_");
                            idcardApi.SIDCardSaveCardImage(cropImagePath);
                        } else {
                            cropImagePath = imageFilePath;
                        }
                        //如果是首页模式，则有头像照片，保存头像照片
                        if (idcardApi.SIDCardGetRecogType() == 1) {
                            // The head image is saved only when the recognizer reports type 1
                            // after recognition, even though type 0 was set before it.
                            headImagePath = IdcardConfig.saveImagePath + StreamUtil.pictureName("IdCard_Head_");
                            idcardApi.SIDCardSaveHeadImage(headImagePath);
                        }
                    } else {
                        Log.e("IdcardScanActivity", "图像保存失败，目录不存在");
                    }

                    //获取识别类型
                    recogType = idcardApi.SIDCardGetRecogType();
                    //获取hash表解果
                    final HashMap hashResult = IdcardOcrUtils.getHashResult(recogCode, recogType, "", idcardApi);
                    // These final copies exist because the UI-thread Runnable can capture only
                    // effectively final variables, and both paths are reassigned above.
                    final String finalCropImagePath = cropImagePath;
                    final String finalHeadImagePath = headImagePath;
                    //将结果返回
                    IdcardRecogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("recogCode", recogCode);
                            // The result carries the recognizer code, the field map from
                            // IdcardOcrUtils.getHashResult, both image paths (empty when not
                            // saved) and the reported type. It is returned as RESULT_OK even for a
                            // non-zero code.
                            intent.putExtra("resultHash", hashResult);
                            intent.putExtra("cropPath", finalCropImagePath);
                            intent.putExtra("recogType", recogType);
                            intent.putExtra("headPath", finalHeadImagePath);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }).start();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
