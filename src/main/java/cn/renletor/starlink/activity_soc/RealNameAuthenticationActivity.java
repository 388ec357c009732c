/*
 * Hosts the real-name authentication web page in a WebView and serves as its native side.
 * afterCreate sets up the WebView and installs clients that send tel: links, camera permission
 * prompts and file-input clicks to native code. It then loads a URL carrying the app id, VIN,
 * owner id, a timestamp and an uppercase SHA-256 signature built by getParamUrl. A file-input
 * click stores the page's callback in mUploadCallbackAboveL, which a later camera, video or picker
 * result, permission result or onRestart answers, with an empty array when nothing was chosen.
 * myRequestCode tracks which permission prompt is outstanding.
 */
package cn.renletor.starlink.activity_soc;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.model.RealNameAuthenticationModel;
import cn.renletor.starlink.databinding.ActivityRealnameAuthenticationBinding;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.MvBaseActivity;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivity extends MvBaseActivity<RealNameAuthenticationModel, ActivityRealnameAuthenticationBinding> {
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback of the page's current file input, set in onShowFileChooser; onActivityResultAboveL
     * delivers to it and then nulls it, while the dismiss, permission and onRestart paths deliver
     * an empty array without nulling it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Set when any accepted type mentions video and reset right after recordVideo is started, so
     * each chooser call starts from false.
     */
    private boolean mVideoFlag = false;
    /**
     * onActivityResult handles only REQ_CAMERA, REQ_VIDEO and REQ_PHOTO; REQ_PHOTO also differs in
     * onActivityResultAboveL, where an empty picker result does not fall back to mImageUri.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_VIDEO = 3;
    private static final int REQ_PHOTO =4;
    /**
     * FileProvider URI of the file the camera or recorder writes to; it becomes the result when
     * the capture activity returns no data.
     */
    private Uri mImageUri;
    /**
     * Replaced in afterCreate by the REALNAME_SECRETKEY service value; getParamUrl signs with it
     * as the last field but never puts it in the URL.
     */
    String SECURITY_KEY = "PASSWORD";
    /**
     * Replaced in afterCreate by the H5015 service URL before getParamUrl uses it as the base.
     */
    String url = "https://realname-dev.example/";
    /**
     * 0 means no prompt pending; 1001 photo, 1002 picker, 1003 video, 1004 WebView media request.
     * Set before each requestPermission call and reset to 0 by onRequestPermissionsResult and
     * onRestart.
     */
    private int myRequestCode = 0;
    /**
     * WebView media request held while prompt 1004 is open, so it can be granted or denied once
     * the user answers.
     */
    private PermissionRequest requestTemp;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_realname_authentication;
    }
    @Override
    protected void afterCreate() {
        // Wires the back button to finish the activity.
        setButtonCLick();
        // 清除缓存
        viewDataBind.webRealnameAuth.clearCache(true);
        WebSettings webSettings = viewDataBind.webRealnameAuth.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);// 允许访问文件
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(true);
        // Enables the DOM storage APIs for the loaded page.
        webSettings.setDomStorageEnabled(true);
        // Only tel: navigation is intercepted; the other overrides just defer to the default
        // behaviour.
        viewDataBind.webRealnameAuth.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A tel: link opens a confirm dialog instead of loading, and returning true keeps
                // the WebView from navigating to it; every other URL takes the default path.
                if (request.getUrl().toString().startsWith("tel:")) {
                    callPhone(request.getUrl().toString());
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        viewDataBind.webRealnameAuth.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports is copied into the native title bar.
                viewDataBind.textRealnameAuth.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                // Confirming at once and returning true suppresses the default alert dialog, so a
                // page alert() returns immediately without showing anything.
                result.confirm();
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Becomes 1 if any requested resource is VIDEO_CAPTURE, skipping null entries; for
                // resources [AUDIO_CAPTURE, VIDEO_CAPTURE] it ends as 1.
                int isVideo = 0;
                for (int i = 0; i < request.getResources().length; i++) {
                    if(request.getResources()[i]!=null)
                    if (request.getResources()[i].equals("android.webkit.resource.VIDEO_CAPTURE"))    //请求了摄像头
                    {
                        isVideo = 1;
                    }
                }

                // Requests without VIDEO_CAPTURE are denied.
                if (isVideo == 0) { request.deny(); return; }

                // With both PermissionHelp checks passing, every requested resource is granted,
                // including audio when it was asked for along with video.
                if (PermissionHelp.checkPermission(RealNameAuthenticationActivity.this, 0)
                        && PermissionHelp.checkPermission(RealNameAuthenticationActivity.this, 5)) {
                    request.grant(request.getResources());
                } else {
                    // Otherwise the request is parked in requestTemp under code 1004 and settled
                    // later by onRequestPermissionsResult or onRestart; the OK listener does
                    // nothing.
                    myRequestCode = 1004;
                    requestTemp = request;
                    PermissionHelp.requestPermission(RealNameAuthenticationActivity.this, 18, "相机权限和录制权限", new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {

                        }
                    }, 1004);
                }
            }


            //Html页面上的<input type='file'>被点击时调用
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored before branching so whichever path finishes later (activity result,
                // dialog dismiss, permission result) can answer the page.
                mUploadCallbackAboveL = filePathCallback;
                //拍照或者录像
                if (fileChooserParams.isCaptureEnabled()) {
                    //判断录像或者拍照
                    String[] types = fileChooserParams.getAcceptTypes();
                    for (int i = 0; i < types.length; i++) {
                        if (types[i].contains("video")) {
                            mVideoFlag = true;
                            break;
                        }
                    }
                    if (mVideoFlag == true) {
                        recordVideo();//录像
                        mVideoFlag = false;
                        return true;
                    } else {
                        takePhoto();//拍照
                        return true;
                    }
                } else {
                    // Without capture mode the user picks between the image picker and the camera
                    // in a dialog, whose dismiss handler answers the page if neither is chosen.
                    showAlterDialog();
                    return true;
                }
            }
        });
        // Must run before getParamUrl, which reads the url and SECURITY_KEY fields set here.
        url = GbmoInterface.getServiceUrl("H5015");

        SECURITY_KEY = GbmoInterface.getServiceVal("REALNAME_SECRETKEY");
        String app_id = GbmoInterface.getServiceVal("REALNAME_APPID");
        // With no logged-in user, VIN and OWNERSID stay empty, and the URL is still signed and
        // loaded with those empty values.
        String vin = "";
        String owner = "";
        GBookUser gbu = AppMain.getGBookUser();
        if (gbu != null) {
            vin = gbu.getVIN();
            owner = gbu.getUserId();
        }
        String param_url = getParamUrl(vin, app_id, owner);
        viewDataBind.webRealnameAuth.loadUrl(param_url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes are left to the base class.
        if (requestCode == REQ_CAMERA || requestCode == REQ_VIDEO ||requestCode == REQ_PHOTO ) {
            // Returns when no callback is waiting, for example after onActivityResultAboveL has
            // already cleared it.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            // Null when the user cancelled or the activity returned no intent.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback takes priority; the single-Uri callback is used only when the
            // array one is absent.
            if (null != mUploadCallbackAboveL) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Shows the number without its tel: prefix; on confirm the full tel: URI is passed to an
     * ACTION_VIEW intent, and cancel only closes the dialog.
     */
    private void callPhone(String phone) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("是否跳转到拨打电话：\n" + phone.replace("tel:", ""));
        alertDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(phone));
                        startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }


    /**
     * A non-OK result gives null and so an empty array. An OK result with no intent gives
     * [mImageUri]. Otherwise clip-data URIs are collected, a non-null data string replaces them
     * with a single URI, and if nothing was found a capture falls back to mImageUri. For example,
     * an OK camera intent with no data gives [mImageUri], while an empty picker result gives an
     * empty array.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                //结果
                results = new Uri[]{mImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // The data string wins over clip data, so a result carrying both yields one URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                if (results == null && requestCode != REQ_PHOTO)
                    results = new Uri[]{mImageUri};
            }
        }

        //回传给<input type='file' />
        if (results != null && mUploadCallbackAboveL != null)
            mUploadCallbackAboveL.onReceiveValue(results);
        else  {
            // An empty array still answers the page, so its file input is released instead of
            // staying blocked.
            Uri[] newArray = new Uri[0];
            if (mUploadCallbackAboveL != null)
                mUploadCallbackAboveL.onReceiveValue(newArray);
        }
        // Cleared so a later activity result without a new chooser call is ignored by
        // onActivityResult.
        mUploadCallbackAboveL = null;
    }

   /**
    * Set by either dialog button before the dialog dismisses, telling onDismiss that a choice was
    * made; onDismiss resets it to false afterwards.
    */
   private boolean isContinue = false;

    private void setButtonCLick() {
        viewDataBind.imgRealnameAuthBack.setOnClickListener(v -> finish());
    }

    //拍照
    private void takePhoto() {
        // Needs both permission checks (codes 0 and 5), the same pair the WebView media request
        // uses.
        if (PermissionHelp.checkPermission(RealNameAuthenticationActivity.this, 0)
                && PermissionHelp.checkPermission(RealNameAuthenticationActivity.this, 5)) {
            {
                //获取外部文件的目录图片
                File out = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "SocDir" + File.separator);
                //组装字符串为图片的名称和格式
                File path = new File(out, SystemClock.currentThreadTimeMillis() + ".jpg");
                // The SocDir folder under the app's external pictures directory is created on
                // first use.
                if (!path.getParentFile().exists()) {
                    path.getParentFile().mkdirs();        //如果父文件夹不存在,创建
                }
                //获取Uri
                mImageUri = Uri.fromFile(path);

                // The FileProvider content URI, together with the read and write grant flags
                // below, lets the camera app write into the app's private file.
                mImageUri = FileProvider.getUriForFile(this, "cn.renletor.starlink.fileprovider", path);

                //启动相机
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                // The camera usually returns no intent, so onActivityResultAboveL delivers
                // mImageUri as the photo.
                startActivityForResult(intent, REQ_CAMERA);
            }
        } else {
            // If permission is missing, prompt 1001 opens; its OK listener answers the page with
            // an empty array.
            myRequestCode = 1001;
            PermissionHelp.requestPermission(RealNameAuthenticationActivity.this, 18, "相机权限和录制权限", new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    Uri[] newArray = new Uri[0];
                    if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(newArray);
                }
            }, 1001);
        }
    }

    /**
     * Needs PermissionHelp check 11 before opening the content picker for images; the result
     * returns under REQ_PHOTO.
     */
    private void pickPhoto() {
        if (PermissionHelp.checkPermission(RealNameAuthenticationActivity.this,11)) {
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQ_PHOTO);
            }
        }
        else
        {
        	// Prompt 1002 opens; its OK listener passes null to the page's callback.
        	myRequestCode = 1002;
            PermissionHelp.requestPermission(this,19,"读取权限", new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(null);
                }
            },1002);
        }
    }

    //弹出一个dialog让用户选择图片或者拍照
    private void showAlterDialog() {
        // Each button sets isContinue before starting its action, so the dismiss that follows a
        // choice does not also answer the page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择上传方式");
        builder.setPositiveButton("图片", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isContinue = true;
                pickPhoto();
            }
        });
        builder.setNegativeButton("拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isContinue = true;
                takePhoto();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing without a choice (back key or outside tap) answers the page with an
                // empty array; after a choice the flag is only reset.
                if ((mUploadCallbackAboveL != null)&&(!isContinue)) {
                    //不做处理就返回的话
                    Uri[] newArray = new Uri[0];
                    mUploadCallbackAboveL.onReceiveValue(newArray);
                } else isContinue = false;
            }
        });
        builder.show();

    }

    /**
     * Same flow as takePhoto but for video: the output goes under the external movies directory
     * and the result returns under REQ_VIDEO.
     */
    private void recordVideo() {
        if (PermissionHelp.checkPermission(RealNameAuthenticationActivity.this, 0)
                && PermissionHelp.checkPermission(RealNameAuthenticationActivity.this, 5)) {
            //获取外部文件的视频目录
            File out = new File(this.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator + "SocDir" + File.separator);
            //组装字符串为视频的名称和格式
            File path = new File(out, SystemClock.currentThreadTimeMillis() + ".mp4");
            if (!path.getParentFile().exists()) {
                path.getParentFile().mkdirs();        //如果父文件夹不存在,创建
            }
            //获取Uri
            mImageUri = Uri.fromFile(path);

            mImageUri = FileProvider.getUriForFile(this, "cn.renletor.starlink.fileprovider", path);
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Quality 1 asks for high quality, and the duration limit is in seconds, so clips stop
            // at 10 seconds.
            intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//限制时长
            startActivityForResult(intent, REQ_VIDEO);
        } else {
            // If permission is missing, prompt 1003 opens; its OK listener answers the page with
            // an empty array.
            myRequestCode = 1003;
            PermissionHelp.requestPermission(RealNameAuthenticationActivity.this, 18, "相机权限和录制权限", new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    Uri[] newArray = new Uri[0];
                    if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(newArray);
                }
            }, 1003);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return with a permission request still pending, meaning no result callback reset the
        // code, camera and photo requests are answered with an empty array. A stored WebView
        // request is granted if both permissions are now held, and denied otherwise.
        if (myRequestCode == 1001 || myRequestCode == 1002 || myRequestCode == 1003) {
            Uri[] newArray = new Uri[0];
            if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(newArray);
        }else if(myRequestCode == 1004) {
            // A missing parked request, or one with no resources, is treated like a file request
            // and answered with an empty array.
            if ((requestTemp != null) && (requestTemp.getResources() != null)) {
                if (PermissionHelp.checkPermission(RealNameAuthenticationActivity.this, 0)
                        && PermissionHelp.checkPermission(RealNameAuthenticationActivity.this, 5))
                    requestTemp.grant(requestTemp.getResources());
                else
                    requestTemp.deny();
            }
            else
            {
                Uri[] newArray = new Uri[0];
                if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(newArray);
            }
        }
        // Reset so a later restart with nothing pending does nothing.
        myRequestCode = 0;
    }

    /**
     * Every branch resets myRequestCode to 0 so onRestart will not answer again. Codes 1001, 1003
     * and 1004 need at least two entries, with CAMERA and RECORD_AUDIO each among the first two,
     * and both first two results granted. For example, [CAMERA, RECORD_AUDIO] with [GRANTED,
     * DENIED] gives an empty array, or a deny for 1004.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001)
        {
            if(permissions.length >= 2 && grantResults.length >= 2 && (("android.permission.CAMERA".equals(permissions[0])) || (("android.permission.CAMERA".equals(permissions[1]))))&&
               (("android.permission.RECORD_AUDIO".equals(permissions[0])) || (("android.permission.RECORD_AUDIO".equals(permissions[1]))))
               )
            {
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)){
                    myRequestCode = 0;
                    // Granted: the photo is retried, and takePhoto re-checks through
                    // PermissionHelp before opening the camera.
                    takePhoto();
                }else
                {
                    myRequestCode = 0;
                    Uri[] newArray = new Uri[0];
                    if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(newArray);
                }
            }else
            {
                myRequestCode = 0;
                Uri[] newArray = new Uri[0];
                if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(newArray);
            }
        }else if(requestCode == 1002)
        {
            // The picker prompt succeeds only when the first entry is READ_EXTERNAL_STORAGE and it
            // was granted; pickPhoto is then retried.
            if (permissions.length > 0 && grantResults.length > 0 && ("android.permission.READ_EXTERNAL_STORAGE".equals(permissions[0])) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                myRequestCode = 0;
                pickPhoto();
            }else
            {
                myRequestCode = 0;
                Uri[] newArray = new Uri[0];
                if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(newArray);
            }
        }
        else if(requestCode == 1003)
        {
            //校驗是否全部授权
            if(permissions.length >= 2 && grantResults.length >= 2 && (("android.permission.CAMERA".equals(permissions[0])) || (("android.permission.CAMERA".equals(permissions[1]))))&&
               (("android.permission.RECORD_AUDIO".equals(permissions[0])) || (("android.permission.RECORD_AUDIO".equals(permissions[1]))))
               )
            {
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)){
                    myRequestCode = 0;
                    // Granted: recording is retried from the start, with the same checks as the
                    // first attempt.
                    recordVideo();
                }else
                {
                    myRequestCode = 0;
                    Uri[] newArray = new Uri[0];
                    if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(newArray);
                }
            }
            else
            {
                myRequestCode = 0;
                Uri[] newArray = new Uri[0];
                if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(newArray);
            }
        }
        else if(requestCode == 1004)
        {
            //校驗是否全部授權
            if(permissions.length >= 2 && grantResults.length >= 2 && (("android.permission.CAMERA".equals(permissions[0])) || (("android.permission.CAMERA".equals(permissions[1]))))&&
               (("android.permission.RECORD_AUDIO".equals(permissions[0])) || (("android.permission.RECORD_AUDIO".equals(permissions[1]))))
               )
            {
                // Granted: the parked WebView request gets all of its originally requested
                // resources.
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)){
                    myRequestCode = 0;
                    if ((requestTemp != null) && (requestTemp.getResources() != null))
                    {
                        requestTemp.grant(requestTemp.getResources());
                    }
                }else
                {
                    myRequestCode = 0;
                    if (requestTemp != null) requestTemp.deny();
                }
            }
            else
            {
                myRequestCode = 0;
                if (requestTemp != null) requestTemp.deny();
            }
        }
    }

    /**
     * Builds the string app_id&vin&owner_id&time&SECURITY_KEY, where time is a 14-digit local
     * yyyyMMddHHmmss stamp, and hashes it with getSHA256. The URL carries every field but the key,
     * plus SIGN. The values are appended without URL encoding.
     */
    public String getParamUrl(String vin,String app_id,String owner_id)
    {
        StringBuffer sb = new StringBuffer();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String time = sdf.format(new Date());
        String parastr = "%s&%s&%s&%s&%s";
        parastr = String.format(parastr, app_id, vin, owner_id, time,SECURITY_KEY);
        String signstr = getSHA256(parastr);
        sb.append(url).append("?")
                .append("APPID=").append(app_id).append("&")
                .append("VIN=").append(vin).append("&")
                .append("OWNERSID=").append(owner_id).append("&")
                .append("TIMESTAMP=").append(time).append("&")
                .append("SIGN=").append(signstr);
        return sb.toString();
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and returns 64 uppercase hex characters, or an empty
     * string if the algorithm is unavailable.
     */
    public String getSHA256(String str) {
        String encdeStr = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes(StandardCharsets.UTF_8));
            byte[] hash = messageDigest.digest();
            encdeStr = byte2Hex(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encdeStr.toUpperCase();
    }

    /**
     * Masking with 0xFF maps each signed byte to 0–255, and a single hex digit is padded with 0:
     * byte -1 gives "ff" and byte 10 gives "0a", so every byte gives exactly two characters.
     */
    private String byte2Hex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                stringBuilder.append("0");
            }
            stringBuilder.append(temp);
        }
        return stringBuilder.toString();
    }

}
