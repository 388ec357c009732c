/*
 * Runs the camera page that photographs either a tax invoice (type 7) or an identity card (type 8)
 * and turns the photo into a recognition result for the next form. onCreate reads the page type
 * and picks the storage path; for invoices it also prepares the local recognition engine. The
 * camera view calls takePictureCallBack after a shot. Invoices are then recognised on a worker
 * thread by the local engine, and identity cards by an AsyncTask that posts a Base64 JPEG inside
 * XML to an OCR service. Both paths either open the result form through prepareNextFormParams and
 * finish, or show a retry-or-exit dialog that restarts the preview.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.camera.CustomSurfaceView;
import cn.renletor.starlink.camera.Shadow;
import cn.renletor.starlink.camera.Shadow1;
import cn.renletor.starlink.discern.ConstantUtil;
import cn.renletor.starlink.discern.StreamUtil;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DialogHint.OnClickOKListener;
import cn.renletor.starlink.util.DiscernBean;
import cn.renletor.starlink.util.HttpClientForSave;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.SaveHelp;
import cn.renletor.starlink.util.Utils;

import com.etop.MVInvoice.MVInvoiceAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 税票/身份证拍照识别页面
 */
public class DiscernActivity extends BaseFormActivity implements CustomSurfaceView.ITakePictureCallBack {
    /**
     * Form item built only when a recognition succeeds, then passed to prepareNextFormParams.
     */
    private FormItem item;
    /**
     * Stays 7 when the page is opened without formParams, so setup still runs in invoice mode
     * behind the error dialog.
     */
    private int type = 7; // 页面跳转类型 ，7：税票，8：身份证
    private CustomSurfaceView surfaceView;
    private Bitmap bitmap;
    /**
     * path is the SocDir folder and phonePath is the temp.JPEG inside it where each photo is
     * written and read back; both stay null below Android Q until storage permissions are granted.
     */
    private String path, phonePath;
    private TextView titleText, infoText; // 提示文字
    private Shadow idShadow; // 身份证蒙版
    private Shadow1 taxShadow; // 税票蒙版
    /**
     * Recognised text passed on as discernCode; each is two values joined by ';'.
     */
    private String idResult, taxResult;

    private MVInvoiceAPI eiapi = null;//electronic invoice API
    /**
     * Engine init status; it stays 0 when initKernal never ran, and DiscernTax reads any non-zero
     * value as failure.
     */
    private int initRet;//初始化返回结果
    /**
     * Recreated for each invoice attempt and filled with the engine's 17 result strings, indices 0
     * to 16.
     */
    private ArrayList<String> mResultList;//识别结果数组
    private String UserID = ConstantUtil.getUserId();
    /**
     * Static flag set to true while a retry-or-exit prompt is open and cleared by either of its
     * buttons.
     */
    public static boolean isDialogShow = false;

    /**
     * The view fields used below are assigned in resetControls, so they must be set by the time
     * the switch runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance skips all setup below, including type, engine and path.
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        Bundle formParams = bundle.getBundle("formParams");
        // pageId chooses the mode; without formParams a dialog is shown whose OK button closes the
        // page.
        if (formParams != null) {
            //正常进入页面
            type = formParams.getInt("pageId");
        } else {
            //		非正常进入页面
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }
        //页面显示状态
        switch (type) {
            // Each mode shows its own overlay and texts; only the invoice mode prepares the local
            // engine, while the identity card uses the network.
            case 7:// 税票
                taxShadow.setVisibility(View.VISIBLE);
                titleText.setText(R.string.identitycard_text_title1);
                infoText.setText(R.string.identitycard_text_info1);
                initDiscernTax();
                break;
            case 8:// 身份证
                idShadow.setVisibility(View.VISIBLE);
                titleText.setText(R.string.identitycard_text_title);
                infoText.setText(R.string.identitycard_text_info);
                break;
        }
        // The camera view gets the same type so its capture matches the overlay shown.
        surfaceView.setType(type); // 设置页面
        // From Android Q the app-specific pictures directory is used, which needs no storage
        // permission; a null directory leaves path unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (file != null) {
                path = file.getPath() + "/SocDir";
                phonePath = path + "/temp.JPEG";
                file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } else {
            // Older versions write to shared external storage, and only when both permissions 11
            // and 12 are already held.
            if (PermissionHelp.checkPermission(DiscernActivity.this, 11) && PermissionHelp.checkPermission(DiscernActivity.this, 12)) {
                path = Environment.getExternalStorageDirectory() + "/SocDir";
                phonePath = path + "/temp.JPEG";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }

    }

    // 设置识别引擎的UserID并准备资源文件
    private void initDiscernTax() {
        ConstantUtil.setUserId("YOUR_ETOP_USER_ID");

        try {
            // Resource files are copied before the engine starts; a copy failure is only printed
            // and setup carries on.
            StreamUtil.copyDataBase(DiscernActivity.this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The engine is only started in landscape, so in portrait eiapi stays null and initRet
        // stays 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initKernal();
        }
    }

    // 初始化SDK
    private void initKernal() {
        // The null check stops a second engine from being made while one is held.
        if (eiapi == null) {
            eiapi = new MVInvoiceAPI();
            // The licence file is expected in the external cache directory, named after the user
            // id with a .lic extension.
            String filePath = getExternalCacheDir().getPath() + "/" + UserID + ".lic";
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            initRet = eiapi.MVKernalInit("", filePath, UserID, 61, 3, tm, this);
            // A non-zero code is printed and written to a file via SaveHelp; DiscernTax later
            // shows the retry prompt instead of recognising.
            if (initRet != 0) {
                System.out.print("nRet=" + initRet);
                SaveHelp.writeToFile(this, String.valueOf(initRet));
            }
        }
    }

    /**
     * Clears results left over from a previous recognition, finds the views and registers this
     * page as click listener and as the camera's picture callback.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        // 清除识别结果
        AppMain.getInstance().discernCode = "";
        AppMain.getInstance().discernName = "";
        surfaceView = (CustomSurfaceView) findViewById(R.id.surface_discern);
        surfaceView.setTakePictureCallBack(this);
        ((ImageView) findViewById(R.id.page_back)).setOnClickListener(this);
        taxShadow = (Shadow1) findViewById(R.id.shadow_tax);
        idShadow = (Shadow) findViewById(R.id.shadow_id);
        titleText = (TextView) findViewById(R.id.text_discern_title);
        infoText = (TextView) findViewById(R.id.text_discern_info);
        ((ImageView) findViewById(R.id.img_discern_confirm)).setOnClickListener(this);
    }

    /**
     * Back closes the page; confirm takes a photo into phonePath only when both storage
     * permissions are held and Utils.isFastClick() returns true, otherwise it requests storage
     * permission under code 11.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_back:
                // 返回
                finish();
                break;
            case R.id.img_discern_confirm:
                // 确定
                if (PermissionHelp.checkPermission(DiscernActivity.this, 11) && PermissionHelp.checkPermission(DiscernActivity.this, 12)) {
                    if (Utils.isFastClick()) {
                        surfaceView.takePicture(phonePath);
                    }
                } else {
                    //申请存储权限
                    PermissionHelp.requestPermission(DiscernActivity.this, 11, "存储权限", null);
                }
                break;
        }
    }

    /**
     * Sets up the same paths as onCreate once permissions are granted; every other outcome closes
     * the page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with exactly two permissions is handled; any other code or count
        // finishes the page.
        if (requestCode == 1 && permissions.length == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //有存储的读和写的权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (file != null) {
                        path = file.getPath() + "/SocDir";
                        phonePath = path + "/temp.JPEG";
                        file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else {
                        finish();
                    }
                } else {
                    //有存储的读和写的权限
                    if (PermissionHelp.checkPermission(DiscernActivity.this, 11) && PermissionHelp.checkPermission(DiscernActivity.this, 12)) {
                        path = Environment.getExternalStorageDirectory() + "/SocDir";
                        phonePath = path + "/temp.JPEG";
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else {
                        finish();
                    }
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Adds the page type and the result matching it, so taxResult or idResult must be assigned
     * before this is called.
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle bundle = super.prepareNextFormParams(formItem);
        bundle.putInt("pageId", this.type); // 页面类型
        if (type == 7) {// 税票
            bundle.putString("discernCode", taxResult);
        } else {// 身份证
            bundle.putString("discernCode", idResult);
        }
        return bundle;
    }


    /**
     * Back closes the page directly and consumes the key; the menu key is consumed and does
     * nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning false for the menu key leaves its release unhandled here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 图片转成string
     *
     * @param path 图片本地路径
     * @return Base64字符串，失败时为null
     */
    public String imgToBase64(String path) {
        // A null or empty path skips decoding, so the check below uses whatever the bitmap field
        // already holds.
        if (path != null && path.length() > 0) {
            bitmap = readBitmap(path);
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Full-quality JPEG; the bytes are Base64-encoded with default flags, which adds line
            // breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            byte[] bitmapBytes = baos.toByteArray();
            return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        } catch (Exception e) {

        } finally {
            // The string is built before this block runs, so recycling the bitmap here does not
            // affect the value returned.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();   //回收图片所占的内存
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 读取本地图片
     *
     * @param path
     * @return
     */
    private Bitmap readBitmap(String path) {
        // Any exception from decoding is turned into null, the same result as an unreadable file.
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows the wait dialog, then sends identity cards to the network task and invoices to the
     * local engine; a type other than 7 or 8 starts neither.
     */
    @Override
    public void takePictureCallBack() {
        //拍完图片弹出等待框
        DialogHint.showWaitDialog(this);
        if (type == 8) {
            // 身份证
            new DiscernAsyncTask().execute();
        } else if (type == 7) {// 税票
            //调用本地识别引擎识别图片内容
            DiscernTax();
        }
    }

    /***
     * 识别电子发票
     */
    public void DiscernTax() {
        // A failed engine init shows the retry-or-exit prompt right away; retry only restarts the
        // preview, so every later attempt fails the same way.
        if (initRet != 0) {
            DialogHint.DismissWaitDialog();

            //弹出提示框，重试或退出
            DialogHint.showPromptDialog(DiscernActivity.this, new OnClickOKListener() {
                @Override
                public void onClickOK() {
                    isDialogShow = false;
                    surfaceView.startPreview();
                }
            }, new OnClickOKListener() {
                @Override
                public void onClickOK() {
                    isDialogShow = false;
                    finish();
                }
            }, "1A5831");
            isDialogShow = true;
        } else {
            //初始化存放结果数组
            mResultList = new ArrayList<String>();
            // Decoding, compressing and recognising happen off the UI thread, and all dialog and
            // navigation work is posted back with runOnUiThread.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            //拿到图片返回到本地的地址之后，读出Bitmap
                            Bitmap bitmap = readBitmap(phonePath);
                            // The engine is copied to a local so the null check and the calls
                            // below use the same object even if eiapi is cleared meanwhile.
                            final MVInvoiceAPI api = eiapi;
                            if (bitmap == null || api == null) {
                                DiscernActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogHint.DismissWaitDialog();
                                        // With no engine, for example one never started in
                                        // portrait, the wait dialog closes but the preview is not
                                        // restarted.
                                        if (eiapi != null) {
                                            surfaceView.startPreview();
                                        }
                                    }
                                });
                                return;
                            }
                            //将Bitmap放在ByteArrayOutputStream中，转化成byte[]用于结果识别接口
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            byte[] jpeg_data = baos.toByteArray();
                            // Recognition type 0 is set before every recognition call.
                            api.MVSetRecogType(0);
                            final int result = api.MVRecognizePhotoEx(jpeg_data, jpeg_data.length);//识别图片的内容，并返回结果
                            DiscernActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogHint.DismissWaitDialog();
                                    // eiapi may have been released by onDestroy while the worker
                                    // ran, so results are not read then.
                                    if (eiapi == null) {
                                        return;
                                    }
                                    if (result == 0) {//成功
                                        // All 17 result slots are read into the list even though
                                        // only two of them are used.
                                        for (int i = 0; i < 17; i++) {
                                            mResultList.add(eiapi.MVGetResult(i));

                                        }
                                        // Slots 9 and 7 must both be non-empty; for example "A"
                                        // and "B" become taxResult "A;B".
                                        taxResult = mResultList.get(9);
                                        String ret = mResultList.get(7);
                                        if (null == taxResult || taxResult.equals("") || null == ret || ret.equals("")) {
                                            //弹出提示框，重试或退出
                                            DialogHint.showPromptDialog(DiscernActivity.this, new OnClickOKListener() {
                                                @Override
                                                public void onClickOK() {
                                                    isDialogShow = false;
                                                    surfaceView.startPreview();
                                                }
                                            }, new OnClickOKListener() {
                                                @Override
                                                public void onClickOK() {
                                                    isDialogShow = false;
                                                    finish();
                                                }
                                            }, "1A5831");
                                            isDialogShow = true;
                                        } else {
                                            //释放识别引擎
                                            if (eiapi != null) {
                                                // The engine is released before moving on, so
                                                // onDestroy finds nothing left to release.
                                                eiapi.MVKernalUnInit();
                                                eiapi = null;
                                            }
                                            // Joined before prepareNextFormParams, which copies
                                            // taxResult into the bundle.
                                            taxResult += ";" + ret;
                                            item = new FormItem(
                                                    "number_discern_result");
                                            // gotoNextForm opens the result form, and finish
                                            // removes this page from the back stack.
                                            Bundle bundle = prepareNextFormParams(item);
                                            ActivityFactory.getInstance().gotoNextForm(
                                                    DiscernActivity.this, bundle, true);
                                            finish();
                                        }
                                    } else {
                                        // The failing recognition code is written to a file before
                                        // the prompt appears.
                                        SaveHelp.writeToFile(DiscernActivity.this, String.valueOf(result));
                                        //弹出提示框，重试或退出
                                        DialogHint.showPromptDialog(DiscernActivity.this, new OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {
                                                isDialogShow = false;
                                                surfaceView.startPreview();
                                            }
                                        }, new OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {
                                                isDialogShow = false;
                                                finish();
                                            }
                                        }, "1A5831");
                                        isDialogShow = true;
                                    }
                                }
                            });
                        }
                    }
            ).start();

        }
    }

    /**
     * Releases the engine if the page closes while it is still held, for example after a failed
     * recognition or on exit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eiapi != null) {
            eiapi.MVKernalUnInit();
            eiapi = null;
        }
    }

    /**
     * 识别证件耗时操作异步加载
     */
    class DiscernAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a worker thread: the photo at phonePath is Base64-encoded and wrapped in an
            // SPML XML envelope.
            String imgStr = imgToBase64(phonePath);
            StringBuffer str = new StringBuffer();
            str.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
            str.append("<SPML>");
            // IMAGE_TYPE is 1 for invoices and 2 for identity cards; takePictureCallBack starts
            // this task only for type 8, so 2 is the one sent.
            if (type == 7) {// 税票
                str.append("<IMAGE_STR>" + imgStr + "</IMAGE_STR>");
                str.append("<IMAGE_TYPE>1</IMAGE_TYPE>");
            } else {// 身份证
                str.append("<IMAGE_STR>" + imgStr + "</IMAGE_STR>");
                str.append("<IMAGE_TYPE>2</IMAGE_TYPE>");
            }
            str.append("</SPML>");
            // The service address comes from the interface table under key C5001, with a fixed
            // address used when none is configured.
            String ocrUrl = GbmoInterface.getServiceUrl("C5001");
            if (ocrUrl == null) ocrUrl = "https://203.0.113.10/ocrIdentity/ocr.aspx";
            return HttpClientForSave.httpPostImg(ocrUrl, str.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            // The wait dialog closes first whatever the outcome; a null response goes to the retry
            // prompt.
            DialogHint.DismissWaitDialog();
            if (result != null) {
                DiscernBean discern = new DiscernBean();
                // receiveDiscernResult fills the bean and returns a result code, checked below
                // together with idResult.
                String resultCode = InsurancePointConnector.getInstance().receiveDiscernResult(result, discern);
                String idNo = discern.getIdcardStr();
                String idName = discern.getNameStr();
                // When both fields carry labels, the first three characters of each are cut off,
                // e.g. "号码：123" gives "123"; a value of length 3 or less gives an empty result.
                if (idNo != null && idNo.contains("号码：") && idName != null && idName.contains("姓名：")) {
                    if (idNo.length() > 3 && idName.length() > 3) {
                        idNo = idNo.substring(3);
                        idName = idName.substring(3);
                        idResult = idNo + ";" + idName;
                    } else {
                        idResult = "";
                    }
                } else {
                    // Unlabelled values are used as they are, but only when both are non-empty.
                    if (idNo != null && !idNo.equals("") && idName != null && !idName.equals("")) {
                        idResult = idNo + ";" + idName;
                    } else {
                        idResult = "";
                    }
                }
                // Only result code 070000 with a non-empty idResult moves to the result form;
                // anything else shows the retry-or-exit prompt.
                if (resultCode.equals("070000") && !idResult.equals("")) {
                    item = new FormItem("number_discern_result");
                    Bundle bundle = prepareNextFormParams(item);
                    ActivityFactory.getInstance().gotoNextForm(
                            DiscernActivity.this, bundle, true);
                    finish();
                } else {
                    //弹出提示框，重试或退出
                    DialogHint.showPromptDialog(DiscernActivity.this, new OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            isDialogShow = false;
                            surfaceView.startPreview();
                        }
                    }, new OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            isDialogShow = false;
                            finish();
                        }
                    }, "1A5830");
                    isDialogShow = true;
                }
            } else {
                //弹出提示框，重试或退出
                DialogHint.showPromptDialog(DiscernActivity.this, new OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        isDialogShow = false;
                        surfaceView.startPreview();
                    }
                }, new OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        isDialogShow = false;
                        finish();
                    }
                }, "1A5830");
                isDialogShow = true;
            }
        }
    }

}
