/*
 * Shows help content in a WebView and offers a button to call the service line. onCreate wires the
 * back and phone buttons and enables JavaScript. getDataList then sends an XML request through
 * AsyncTaskManager, and its handler on the main thread parses the reply with ToolBoxConnector,
 * decodes the text with Utility.decode and loads it as HTML. Any message other than what 0 closes
 * the page.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;

import org.piwik.sdk.extra.TrackHelper;

/**
 * SKB帮助页面
 * 
 */
public class SkbHomeHelpActivity extends BaseFormActivity {

    private WebView webView;

    private ImageView iv_phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation it returns before any view is wired or any data is requested.
        if(savedInstanceState != null){
            // 防止后台被回收，抛出的异常
            return;
        }

        ImageView mimg_skbhome_help = (ImageView) findViewById(R.id.img_skbhome_help);
        if (mimg_skbhome_help != null) {
            mimg_skbhome_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        webView = (WebView) findViewById(R.id.web_skbhome_help);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        if (iv_phone != null) {
            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the phone icon shows a confirm dialog. On OK, the call starts only
                    // when permission 7 is held and Utils.isFastClick returns true; otherwise the
                    // permission is requested and the user must tap again.
                    DialogHint.showCallService(SkbHomeHelpActivity.this, "", "4001234567",
                            new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    if(PermissionHelp.checkPermission(SkbHomeHelpActivity.this,7)){
                                        if (Utils.isFastClick()) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                                            startActivity(intent);
                                        }
                                    }else{
                                        PermissionHelp.requestPermission(SkbHomeHelpActivity.this,7, "打电话权限",null);
                                    }
                                }
                            });
                }
            });
        }
        webView.getSettings().setJavaScriptEnabled(true);

        getDataList();
        if (AppMain.onOff.equals("1")) { // 数字钥匙
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/bangzhu")).title("bangzhu")
                    .dimension(1, "bangzhu").with(getTracker());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTabMenuBarSKB();
    }

    /**
     * 查询帮助数据
     */
    private void getDataList() {
        // The handler runs on the main looper so it can touch webView; what 0 carries the raw
        // reply string in obj, and every other what ends the activity.
        Handler mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        StringBuilder acc = new StringBuilder();
                        // receiveGetCommonQuestionText fills acc with the body and returns a code.
                        // Only "031000" leads to loading content; any other code leaves the page
                        // blank.
                        String errcd = ToolBoxConnector.getInstance().receiveGetCommonQuestionText((String)msg.obj, acc);
                        if (errcd.equals("031000")) {
                            // An empty body loads nothing and leaves the WebView as it was.
                            if (acc.toString() != null && !acc.toString().equals("")) {
                                String content = Utility.decode(acc.toString());
                                // A null base URL with "text/html" and utf-8 renders the decoded
                                // string as a page.
                                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                            }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }

        };

        // The request body names the help file SKB_HelpDescription_NEW inside an empty COMMON
        // block; AsyncTaskManager sends it under code "31001" and posts the result to mHandler.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("<FILE_NAME>");
        sb.append("SKB_HelpDescription_NEW");
        sb.append("</FILE_NAME>");
        sb.append("</SPML>");

        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this,
                "31001", mHandler, sb.toString());
        asyncTaskManager.execute();
    }

}
