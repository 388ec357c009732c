/*
 * Shows the privacy statement in a WebView. It sends message type 31001 with an SPML XML body
 * naming the document, then decodes the returned text and loads it as HTML.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.Utility;

public class MyPrivacyAgreememtActivity extends BaseFormActivity {
    private WebView privacyWeb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated from saved state, views are not wired and nothing is requested.
        if (savedInstanceState != null) {
            return;
        }
        privacyWeb = findViewById(R.id.web_myprivacyagreement);
        ImageView imgback = findViewById(R.id.img_myprivacyagreement_back);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings ws = privacyWeb.getSettings();
        // 设置可以运行JS脚本
        ws.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        ws.setBuiltInZoomControls(true);
        getDataList();
    }

    private void getDataList() {
        @SuppressLint("HandlerLeak")
        Handler adviceHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: //接收成功
                        ToolBoxConnector connector = ToolBoxConnector.getInstance();
                        StringBuilder text = new StringBuilder();
                        // The text is loaded only when the result code is "031000" and the text is
                        // non-empty; otherwise the page stays blank.
                        if (connector.receiveGetCommonQuestionText((String)msg.obj, text).equals("031000") && !text.toString().equals("")){
                            String myString = text.toString();
                            // The text is passed through Utility.decode before WebView receives
                            // it.
                            myString = Utility.decode(myString);

                            // With a null base URL, the HTML is loaded as inline data in UTF-8.
                            privacyWeb.loadDataWithBaseURL(null, myString, "text/html", "utf-8", null);
                    }
                        break;
                    default:
                        // Any message other than success closes the page.
                        finish();
                        break;
                }
            }
        };
        //获取信息
        StringBuffer strsb = new StringBuffer();
        strsb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strsb.append("<SPML>");
        strsb.append("<COMMON>");
        strsb.append("</COMMON>");
        strsb.append("<FILE_NAME>");
        GBookUser gBookUser = AppMain.getGBookUser();
        // Users with identity "5" request a different document name from everyone else.
        if ("5".equals(gBookUser.getUserIdentity())) {
            strsb.append("NoCarUsersPrivacyDescription");
        }
        else {
            strsb.append("PrivacyDescription");
        }
        strsb.append("</FILE_NAME>");
        strsb.append("</SPML>");
        //消息类型31001
        (new AsyncTaskManager(this,
                "31001",
                adviceHandler,
                strsb.toString())).execute();
    }
}
