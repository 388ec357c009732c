/*
 * Shows a web page, whose address arrives in the formParams bundle, and offers a menu to share it,
 * save it remotely or fetch a consultation phone number. After each page finishes loading,
 * injected JavaScript calls back into InJavaScriptLocalObj, which fills shareTitle, sharePic and
 * shareDescription for the share handlers to read later. The WxHelp and WbHelp shares first
 * download sharePic on a background task and branch on the type field set by the share click,
 * while the QQ share passes the picture URL directly. shareType, also set at click time, decides
 * which helper receives results in onActivityResult.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.sharehelp.QqHelp;
import cn.renletor.starlink.sharehelp.WbHelp;
import cn.renletor.starlink.sharehelp.WxHelp;
import cn.renletor.starlink.util.CarLifePhoneBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.HttpClientForSave;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.ShareInfoBean;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.view.MenuPopupWindow;
import cn.renletor.starlink.view.SharePopupWindow;

import com.google.gson.Gson;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Registers itself as the listener for both popups and as the Weibo share callback, so menu and
 * share clicks come back to OnMenuClick and share().
 */
public class CarLifeDetailsActivity extends BaseFormActivity implements MenuPopupWindow.OnMenuClickListener, SharePopupWindow.OnShareListener,WbShareCallback {
    private WebView infoWeb;
    private ImageView backImg;
    private ImageView menuImg;
    private TextView titleText;
    private TextView saveOkText;

    /**
     * Defaults to an empty string so the equals checks below work even when no formParams bundle
     * is passed.
     */
    private String from="";
    /**
     * Stays null if formParams is absent; the same value is loaded, used as the share link and
     * posted as the save payload.
     */
    private String url;
    private MenuPopupWindow mPopuWindow = null;
    private SharePopupWindow sPopuWindow = null;
    private String pageTitle = "";


    /**
     * These three stay null until getDivContent parses the page's share data, and they are passed
     * unchanged to the share helpers.
     */
    private String shareTitle;
    private String sharePic;
    private String shareDescription;
    /**
     * Set in share() before the picture download: 0 and 1 pick shareToWX with true or false as its
     * last argument, 2 picks the Weibo helper.
     */
    private int type = -1;

    private QqHelp qq = null;
    private WbHelp wb = null;
    /**
     * 0 routes onActivityResult to the QQ listener and 1 to the Weibo helper; it keeps the value
     * of the last share click.
     */
    private int shareType = -1;
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
    @Override
    protected void resetControls() {
        super.resetControls();
        // Expects the launching intent to carry extras; only the nested formParams bundle is
        // allowed to be missing.
        Bundle formParams = getIntent().getExtras().getBundle("formParams");
        if(formParams!=null){
            from = formParams.getString("from", ""); // 页面类型
            url = formParams.getString("url","");
        }

        backImg = (ImageView) findViewById(R.id.img_productdetails_back);
        menuImg = (ImageView) findViewById(R.id.img_productdetails_menu);
        titleText = (TextView) findViewById(R.id.text_productdetails_title);
        saveOkText = (TextView) findViewById(R.id.text_save_ok);
        infoWeb = (WebView) findViewById(R.id.web_productdetails);
        // 根据页面类型设置标题
        if(from.equals("product")){
            titleText.setText(R.string.text_productdetails_title);
        }else if(from.equals("active")){
            titleText.setText(R.string.form_carlife_text_service_info);
        }else if(from.equals("mystore")){
            titleText.setText(R.string.text_productdetails_title);
        }

        WebSettings webSettings = infoWeb.getSettings();
        // JavaScript must be on for the javascript: URLs run in onPageFinished and for the
        // java_obj bridge to be reachable.
        webSettings.setJavaScriptEnabled(true);
        // The name java_obj must match window.java_obj in the scripts injected by webViewClient.
        infoWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        infoWeb.loadUrl(url);
        infoWeb.setWebChromeClient(new webChromeClient());
        infoWeb.setWebViewClient(new webViewClient());

        // 返回按钮
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through web history first and closes the screen only when there is
                // none, the same as the hardware back key.
                if (infoWeb.canGoBack()) {
                    infoWeb.goBack();
                }else{
                    finish();
                }
            }
        });

        // 菜单按钮
        menuImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new popup is built on every click, passing 1 for mystore pages and 0
                // otherwise.
                if(from.equals("mystore")){
                    mPopuWindow = new MenuPopupWindow(CarLifeDetailsActivity.this, 1);
                }else {
                    mPopuWindow = new MenuPopupWindow(CarLifeDetailsActivity.this, 0);
                }
                // 设置菜单中按钮的点击事件
                mPopuWindow.setOnMenuClickListener(CarLifeDetailsActivity.this);
                // 显示菜单
                int x_off = Util.dip2px(CarLifeDetailsActivity.this,44);
                // 44 dp is converted to pixels and the popup is shifted left by that amount below
                // menuImg.
                mPopuWindow.showAsDropDown(menuImg,-x_off, 0);
            }
        });
    }

    /**
     * Returns true when the back key was consumed by web history; otherwise the screen finishes
     * and false is returned, and other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (infoWeb.canGoBack()) {
                infoWeb.goBack();
                return true;
            }else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnMenuClick(View view) {
        // mPopuWindow is always the popup built by the last menu click, so it is closed before the
        // chosen action starts.
        mPopuWindow.dismiss();
        switch (view.getId()) {
            // 分享
            case R.id.text_menupop_share:
                // Share clicks from this popup arrive in share().
                sPopuWindow = new SharePopupWindow(this);
                sPopuWindow.setOnShareListener(CarLifeDetailsActivity.this);
                sPopuWindow.showAtLocation(getWindow().getDecorView(), 0, 0, 0);
                break;
            // 收藏
            case R.id.text_menupop_store:
                // The analytics event is sent only when AppMain.onOff equals "1".
                if(AppMain.onOff.equals("1")){
                    TrackHelper.track().screen(AppMain.getPiwikPath("/chanpinxiangqing/shoucang")).title("shoucang").dimension(2,"shoucang").with(getTracker());
                }

                // This wait dialog is dismissed in SaveAsyncTask.onPostExecute whatever the
                // result.
                DialogHint.showWaitDialog(CarLifeDetailsActivity.this);
                new SaveAsyncTask().execute();;
                break;
            // 拨打咨询电话
            case R.id.text_menupop_refer:
                // 检查打电话权限
                if (PermissionHelp.checkPermission(this, 7)) {
                    getPhone();
                } else {
                    PermissionHelp.requestPermission(this, 7, "打电话权限", null);
                }
                break;
        }
    }

    /**
     * Sends an SPML request with an empty COMMON block under code D1001 through AsyncTaskManager;
     * the reply comes back on a Handler bound to the main looper, so the dialogs are shown on the
     * UI thread.
     */
    private void getPhone(){
        // 获取电话
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 0 carries the reply string in obj; any other what closes the screen.
                if (msg.what == 0) {
                    final CarLifePhoneBean bean = new CarLifePhoneBean();
                    // Parses the reply into bean and returns a result code.
                    String result = InsurancePointConnector.getInstance().receiveCarLifePhone((String) msg.obj, bean);
                    // Only 0D1000 leads to the call dialog with bean's phone; any other non-empty
                    // code is shown as is, and an empty code shows E99999.
                    if (result.equals("0D1000")) {
                        DialogHint.showCallService(CarLifeDetailsActivity.this, "MS11201", bean.getPhone(),
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        // 检查电话权限
                                        if (PermissionHelp.checkPermission(CarLifeDetailsActivity.this, 7)) {
                                            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + bean.getPhone()));
                                            startActivity(intent);
                                        }
                                    }
                                });
                    } else if (!result.equals("")) {
                        DialogHint.showPromptDialogBlueBtn(CarLifeDetailsActivity.this, null, result);
                    } else {
                        DialogHint.showPromptDialog(CarLifeDetailsActivity.this, null, "E99999");
                    }
                }else{
                    finish();
                }
            }
        };
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("</SPML>");
        new AsyncTaskManager(CarLifeDetailsActivity.this, "D1001", handler, sb.toString(),
                true).execute();
    }

    @Override
    public void share(View view) {
        switch (view.getId()) {
            case R.id.text_pop_cancel:
                sPopuWindow.dismiss();
                break;
            case R.id.img_pop_share1:
                // share1 and share2 differ only in type, which picks the last boolean passed to
                // shareToWX.
                type = 0;
                dimissPopup();
                DialogHint.showWaitDialog(this);
                // If the page supplied no share picture, sharePic is null, new URL throws
                // MalformedURLException in the task, the bitmap stays null and the WM0001 prompt
                // is shown.
                new BimapAsyncTask().execute(new String[]{sharePic});
                break;
            case R.id.img_pop_share2:
                type = 1;
                dimissPopup();
                DialogHint.showWaitDialog(this);
                new BimapAsyncTask().execute(new String[]{sharePic});
                break;
            case R.id.img_pop_share3:
                // The QQ path downloads nothing; it hands sharePic as a URL to QqHelp.
                shareType = 0;
                dimissPopup();
                // Created once and reused, so the listener that onActivityResult reads belongs to
                // the helper that made the share.
                if (qq == null) {
                    qq = new QqHelp(this);
                }
                if (qq.isQQInstall()) {
                    qq.shareToQQ(url, shareTitle, shareDescription, sharePic);
                } else {
                    DialogHint.showPromptDialogBlueBtn(this, null, "WM0001");
                }
                break;
            case R.id.img_pop_share4:
                // Weibo sets both fields: type for the download step and shareType for
                // onActivityResult.
                type = 2;
                shareType = 1;
                dimissPopup();
                DialogHint.showWaitDialog(this);
                new BimapAsyncTask().execute(new String[]{sharePic});
                break;
        }
    }

    /**
     * Checks for null and visibility, because share() can run when the popup is already gone.
     */
    private void dimissPopup(){
        if(sPopuWindow !=null&& sPopuWindow.isShowing()){
            sPopuWindow.dismiss();
        }
    }

    /**
     * The three Weibo share callbacks take no action.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * JavascriptInterface methods are called by the WebView on a background thread, so the fields
     * written here are read later on the UI thread by the share handlers.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showDescription(String des) {
        }
        @JavascriptInterface
        public void getDivContent(String data) {
            Gson gson = new Gson();
            // Gson returns null for null or empty input, for example when the element's text is
            // empty, and the fields then keep their earlier values.
            ShareInfoBean bean = gson.fromJson(data, ShareInfoBean.class);
            if (bean == null) {
                return;
            }
            shareTitle = bean.getTitle();
            sharePic = bean.getPic();
            shareDescription = bean.getDescription();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the QQ SDK only when the last share was QQ and its helper has a
        // listener.
        if (qq != null && qq.getShareListener() != null && shareType == 0) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qq.getShareListener());
        }
        if (shareType == 1 && wb != null) {
            // 处理微博分享结果
            wb.handleShareResult(data, this);
        }
    }

    private class webChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 标题
            super.onReceivedTitle(view, title);
            pageTitle = title;
        }

    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets the WebView load every navigation itself, inside this screen.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 从页面中读取分享信息
            view.loadUrl(
                    "javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"description\"]').getAttribute('content'));");
            view.loadUrl("javascript:window.java_obj.getDivContent(document.getElementById(\'AppShareInfo\').innerText);");
            super.onPageFinished(view, url);
        }
    }

    /**
     * 保存
     */
    class SaveAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // This local url holds the H5003 service address; the page address being saved is the
            // outer field, reached through CarLifeDetailsActivity.this.
            String url = GbmoInterface.getServiceUrl("H5003");
            return HttpClientForSave.httpPost(url,CarLifeDetailsActivity.this.url);
        }

        @Override
        protected void onPostExecute(String result) {
            DialogHint.DismissWaitDialog();
            // Only the exact reply "0" counts as saved; null or any other reply shows the WM0002
            // prompt.
            if (result != null && result.equals("0")) {
                Util.setSaveOkTextLog(saveOkText);
            } else {
                DialogHint.showPromptDialogBlueBtn(CarLifeDetailsActivity.this, null, "WM0002");;
            }
        }
    }

    /**
     * bitmap
     */
    class BimapAsyncTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            InputStream in = null;
            HttpURLConnection connection = null;
            Bitmap bitmap = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestMethod("GET");
                connection.connect();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the connection is released and the stream closed even
                // after a failure.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (in != null) in.close();
                } catch (Exception e) {
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            DialogHint.DismissWaitDialog();
            // A null bitmap shows the same WM0001 prompt as a missing app.
            if (result != null) {
                switch (type) {
                    case 0:
                        WxHelp wxHelp = new WxHelp(CarLifeDetailsActivity.this);
                        if (wxHelp.isWxInstall()) {
                            wxHelp.shareToWX(url, shareTitle, shareDescription, result, true);
                        } else {
                            DialogHint.showPromptDialogBlueBtn(CarLifeDetailsActivity.this, null, "WM0001");
                        }
                        break;

                    case 1:
                        WxHelp wxHelp2 = new WxHelp(CarLifeDetailsActivity.this);
                        if (wxHelp2.isWxInstall()) {
                            wxHelp2.shareToWX(url, shareTitle, shareDescription, result, false);
                        } else {
                            DialogHint.showPromptDialogBlueBtn(CarLifeDetailsActivity.this, null, "WM0001");
                        }
                        break;

                    case 2:
                        // Kept in the field so onActivityResult can give Weibo results to the same
                        // helper.
                        if (wb == null) {
                            wb = new WbHelp(CarLifeDetailsActivity.this);
                        }
                        if (wb.isWbInstall()) {
                            wb.sendMultiMessage(url, shareTitle, shareDescription, result);
                        }else{
                            DialogHint.showPromptDialogBlueBtn(CarLifeDetailsActivity.this, null, "WM0001");
                        }
                        break;
                }

            }else {
                DialogHint.showPromptDialogBlueBtn(CarLifeDetailsActivity.this, null, "WM0001");
            }
        }
    }
}
