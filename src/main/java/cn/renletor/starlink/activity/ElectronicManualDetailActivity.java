/*
 * Shows one of three documents (warranty manual, three-guarantee voucher or commitment card) in a
 * WebView. The document is picked by the "electronicmanual_type" value in the "formParams" extras
 * bundle, the key ElectronicManualMenuActivity fills with one of the three type constants.
 * onCreate maps that type to a title and a server file name. getData sends the file name in an XML
 * request, and its main-thread handler loads the returned HTML. The language image swaps the
 * warranty file between its _CN and _EN names and requests it again; back presses walk the WebView
 * history before closing the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.GZipUtils;
import cn.renletor.starlink.util.Utility;

public class ElectronicManualDetailActivity extends BaseFormActivity {
    public static final String TYPE_WARRANTY_MANUAL = "warrantyManual";//保修手册
    public static final String TYPE_GUARANTEE_VOUCHER = "guaranteeVoucher";//三包凭证
    public static final String TYPE_COMMITMENT_CARD = "commitmentCard";//无忧承诺卡

    //数据传递
    private String emType;//传递过来的数值来判断展示内容

    private ImageView switchImg;
    private WebView webView;
    private TextView titleText;
    /**
     * Server file requested by getData; it is set from emType in onCreate and changed afterwards
     * only by the language switch.
     */
    private String fileName;//获取数据的名字

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            // Skip setup when the activity is being restored from saved state.
            return;
        }

        //数据传参的获取
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            Bundle formParam=getIntent().getExtras().getBundle("formParams");
            if (formParam!=null){
                emType=formParam.getString("electronicmanual_type");
            }else {
                // Without the parameter bundle no type is known; the dialog's OK button closes the
                // activity.
                DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK",
                        0, new DialogHint.OnClickOKListener() {

                            @Override
                            public void onClickOK() {
                                ElectronicManualDetailActivity.this.finish();
                            }
                        });
            }
        }

        //判断使用数据类型
        if (emType != null && !emType.equals(""))
            switch (emType) {
                // A type matching none of the three cases leaves the title, file name and switch
                // image as they were.
                case TYPE_WARRANTY_MANUAL://保修手册
                    titleText.setText(R.string.electronic_manual_title);
                    fileName="ElectronicWarrantyContent_CN";
                    break;
                case TYPE_GUARANTEE_VOUCHER://三包凭证
                    titleText.setText(R.string.guarantee_voucher_title);
                    fileName="ThreePackagesContent";
                    // Only the warranty manual has a second language, so the switch image is
                    // hidden for the other two types.
                    switchImg.setVisibility(View.GONE);
                    break;
                case TYPE_COMMITMENT_CARD://无忧承诺卡
                    titleText.setText(R.string.commitment_card_title);
                    switchImg.setVisibility(View.GONE);
                    fileName="WorryFreePromiseCardContent";
                    break;
            }
        //请求数据
        getData();

    }

    @Override
    protected void resetControls() {
        super.resetControls();
        ImageView backImg = (ImageView)findViewById(R.id.img_emdetail_back);
        backImg.setOnClickListener(this);
        webView = (WebView)findViewById(R.id.web_emdetail);
        titleText = (TextView)findViewById(R.id.text_emdetail_title);
        switchImg = (ImageView)findViewById(R.id.img_emdetail_lanswitch);
        switchImg.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        //隐藏缩放按钮
        webView.getSettings().setBuiltInZoomControls(false);
        // With wide viewport off, the page is laid out at the WebView's own width.
        webView.getSettings().setUseWideViewPort(false);
    }

    //请求数据
    private void getData() {
        // Built on the main looper so the reply is handled on the UI thread, where the WebView and
        // dialogs may be touched. A non-zero msg.what closes the screen; otherwise msg.obj holds
        // the response text.
        Handler handler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                if(msg.what != 0){
                    finish();
                }else{
                    // 网络访问成功之后的处理
                    StringBuilder resultXML = new StringBuilder();
                    // The connector fills resultXML with the document body and returns a result
                    // code. Only "0E6000" leads to display; any other non-empty code is shown in a
                    // dialog, and an empty one is replaced by "E99999".
                    String result = (ToolBoxConnector.getInstance().receiveGetCommonQuestionText
                            ((String) msg.obj, resultXML));
                    // 判断是否有效接收
                    if(result.equals("0E6000")) {
                        // Network access succeeded and no error message is received
                        if (resultXML.toString() != null && !resultXML.toString().equals("")) {
                            // Both warranty files (_CN and _EN) go through Utility.decode, while
                            // the voucher and the commitment card are gzip-decompressed; a null
                            // from decompression leaves the WebView as it was.
                            if (fileName.contains("ElectronicWarrantyContent")) {
                                String content = Utility.decode(resultXML.toString());
                                // Scrolling to the top first makes a language switch start the new
                                // text at its beginning.
                                webView.scrollTo(0, 0);
                                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                            }else{
                                String content = GZipUtils.StrDecompressionToString(resultXML.toString());
                                if(content!=null) {
                                    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                                }
                            }
                        }
                    } else {
                        if (result != null && !result.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(ElectronicManualDetailActivity.this, null, result);
                        } else {
                            DialogHint.showPromptDialog(ElectronicManualDetailActivity.this,null,"E99999");
                        }
                    }
                }
            }
        };

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("<FILE_NAME>"+fileName+"</FILE_NAME>");
        sb.append("</SPML>");
        // The request goes out under code "E6002" and runs asynchronously; the handler above
        // receives the outcome.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(ElectronicManualDetailActivity.this, "E6002", handler, sb.toString());
        asyncTaskManager.execute();
    }

    //控件点击实现
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.img_emdetail_back://返回
                // The back image steps back inside the WebView while it has history, and closes
                // the screen only once there is none.
                if(webView != null && webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
                break;
            case R.id.img_emdetail_lanswitch://语言切换
                // For example, ElectronicWarrantyContent_CN becomes ElectronicWarrantyContent_EN
                // and back again; any other file name is left as is and simply requested again.
                if(fileName.equals("ElectronicWarrantyContent_CN")){
                    fileName="ElectronicWarrantyContent_EN";
                }else if (fileName.equals("ElectronicWarrantyContent_EN")){
                    fileName="ElectronicWarrantyContent_CN";
                }
                getData();
                break;
        }
    }

    //手机后退按钮接管
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, the key is consumed and the WebView goes back. Without history the
        // activity finishes and false is returned. With no WebView the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView!=null && !webView.canGoBack()){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
