/*
 * Shows a customer-experience survey page in a WebView. On first creation it requests the survey
 * address through AsyncTaskManager, and a main-thread handler reads the reply and either loads the
 * returned URL or shows a prompt dialog. resetControls wires the back button, enables JavaScript
 * and file access, and registers InJavaScriptLocalObj under the name "java_obj" so page scripts
 * can pass survey identity data back and close the screen. The handler writes to the webView field
 * that resetControls assigns.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.FindIdPasswordBean;
import cn.renletor.starlink.util.QuestionnaireBean;

import com.google.gson.Gson;

/**
 *
 * <p/>
 * 功能：客户体验调研界面
 */

public class QuestionnaireActivity extends BaseFormActivity {

    private WebView webView;
    private TextView questionnaire_title;
    private String guId;
    private String ownersId;
    private String vin;
    private String name;
    private String tel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity is being recreated, so the survey address is not
        // requested again and the page is not reloaded here.
        if(null != savedInstanceState){
            return;
        }

        GetQuestionURL();
    }


    @Override
    protected void resetControls() {
        super.resetControls();

        ImageView back = (ImageView) findViewById(R.id.page_back);
        back.setOnClickListener(this);

        questionnaire_title = (TextView)findViewById(R.id.questionnaire_title);

        webView = (WebView)findViewById(R.id.web_questionnaire);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new webViewClient());
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.page_back) {
            finish();
        }
    }


    private void GetQuestionURL() {
        // Bound to the main looper so loadUrl and the dialogs run on the UI thread, whichever
        // thread posts the result; a what of 0 is the only case processed, and any other value
        // closes the screen.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == 0) {

                    String responseString = (String) msg.obj;
                    // The connector fills this bean as an out-parameter, and the survey address is
                    // then read from its IMAGEPATH field.
                    FindIdPasswordBean bean = new FindIdPasswordBean();
                    // A null response shows no dialog and leaves the screen open with an empty
                    // WebView.
                    if (responseString != null) {

                        MyCarInfoConnector connector = MyCarInfoConnector.getInstance();

                        String code = connector.receiveQuestionURL((String) (msg.obj), bean);

                        // "063000" is the only code that loads the page; any other non-empty code
                        // is passed as the text of the blue-button prompt.
                        if (code.equals("063000")) {

                            String url = bean.getIMAGEPATH();
                            // A null or empty address leaves the WebView blank without any
                            // message.
                            if(url != null && !url.equals("")){
                                webView.loadUrl(url);
                            }
                        } else if (code != null && !code.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(QuestionnaireActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {

                                }
                            }, code);
                        } else if (!code.equals("") && code != "") {
                            if(code.contains("777")){
                                DialogHint.showPromptDialogBlueBtn(QuestionnaireActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                }, code);
                            }else{
                                DialogHint.showPromptDialog(QuestionnaireActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, "E99999");
                            }
                        } else {
                            DialogHint.showPromptDialog(QuestionnaireActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        }
                    }
                } else {
                    QuestionnaireActivity.this.finish();
                }
            }
        };

        // The handler above receives the request's outcome; the string passed to execute is the
        // label used for this request.
        AsyncTaskManager atm = new AsyncTaskManager(this, "63003", handler, true);
        atm.execute("客户体验调研");
    }

    private class webViewClient extends  WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every link the page follows is loaded in this same WebView, and returning true tells
            // the WebView the app has handled the navigation.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    //js 通信接口实现类
    public final class InJavaScriptLocalObj{

        //js获取div值
        @JavascriptInterface
        public void getDivContent(String json){
            // Page scripts call this with a JSON string; each call overwrites all five survey
            // fields with the values from the latest call.
            Gson gson = new Gson();
            QuestionnaireBean bean = gson.fromJson(json, QuestionnaireBean.class);
            // Gson yields null for null or empty input, so in that case the previously stored
            // values stay unchanged.
            if (bean == null) {
                return;
            }

            guId = bean.getGUID();
            ownersId = bean.getOwnersId();
            vin = bean.getVIN();
            name = bean.getNAME();
            tel = bean.getTEL();
        }

        //提交后关闭页面
        @JavascriptInterface
        public void complete(){
            finish();
        }
    }

}
