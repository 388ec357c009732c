/*
 * Requests a login authorization code for a phone number and handles the reply on the main thread.
 * getAuthCode builds an SPML XML body with ISLOGIN set to 1 and the escaped number. It then starts
 * an AsyncTaskManager tagged B1001, which is given that body together with a main-looper Handler.
 * A message whose what is 0 carries a reply string that AuthConnector turns into a response code.
 */
package cn.renletor.starlink.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;

import java.util.HashMap;

public class GetAuthCode {
    public static void getAuthCode(Activity activity,String tel){
        // Bound to the main looper, so handleMessage runs on the UI thread no matter which thread
        // calls getAuthCode. Messages with any other what value are ignored.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        HashMap<String, String> rspMaps = new HashMap<String, String>();
                        String rspCode = AuthConnector.getInstance()
                                .receiveLoginAuthCode((String) msg.obj, rspMaps);
                        if("0B1000".equals(rspCode)){

                        }
                        break;
                }
            }
        };

        // escapeXml stops characters such as & or < in tel from changing the SPML structure; for
        // example, the number 1&2 is sent as 1&amp;2.
        StringBuffer xmlBf = new StringBuffer();
        xmlBf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<ISLOGIN>1</ISLOGIN>")
                .append("<MOBILE_PHONE>"+escapeXml(tel)+"</MOBILE_PHONE>")
                .append("</SPML>");
        AsyncTaskManager authTask = new AsyncTaskManager(
                activity,
                "B1001", mHandler, xmlBf.toString(),
                false);
        authTask.execute();
    }

    // 转义XML特殊字符，避免输入破坏请求报文结构
    private static String escapeXml(String text){
        // & is replaced first, because replacing it later would turn the & of an added &lt; into
        // &amp;lt;. A null number is sent as the text null. Quotes need no escaping inside element
        // text.
        return String.valueOf(text)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }
}
