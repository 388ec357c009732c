/*
 * Sends the device push token to the backend. A main-looper Handler is created to receive the
 * reply, the token is wrapped in an SPML XML body under DVC_TKN_NEW, and AfterMvAsyncTaskManager
 * runs request 01016 asynchronously with both. When the handler gets message code 0, the response
 * string goes to AfterMvConnector.receiveSetPushToken. Other codes are ignored.
 */
package cn.renletor.starlink.multiplevehicles.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;

public class SetPushToken {
    public static void SetPushTokenToBda(Context mcontext,String token){

        // Bound to the main looper, so the response is handled on the UI thread whichever thread
        // calls this method.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                switch (inputMessage.what) {
                    case 0: {
                        String responsestr = (String) inputMessage.obj;
                        AfterMvConnector.getInstance().receiveSetPushToken(responsestr);
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        // The token is concatenated unescaped, so a null token is sent as the text "null".
        String xmlBody = "" +
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<SPML><COMMON></COMMON><DVC_TKN_NEW>" + token + "</DVC_TKN_NEW>" +
                "</SPML>";
        new AfterMvAsyncTaskManager(mcontext, "01016", mHandler, xmlBody).execute(new String[0]);

    }
}
