/*
 * Shows a list of user texts read from the bundled asset 15002.xml. getDataList reads the asset on
 * a background thread and posts the text as message 0 to a main-looper Handler. The Handler has
 * ToolBoxConnector fill a GroupUser list and shows it through a UserTextAdapter in mode 2. Any
 * other message finishes the activity, and every handled message clears AppMain's auto-login flag.
 */
package cn.renletor.starlink.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.UserTextAdapter;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.GroupUser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DisclaimerActivity extends BaseFormActivity {
    private ListView lexus_user_info_list;
    private UserTextAdapter adapter;

    @Override
    public void onCreate(Bundle savedInitanceState) {
        super.onCreate(savedInitanceState);
        // A restored instance skips loading, so its list stays empty.
        if (savedInitanceState != null)
            return;
        lexus_user_info_list = (ListView) findViewById(R.id.lexus_user_info_list);
        TextView info = (TextView) findViewById(R.id.InfoExplainText);

        getDataList();
    }

    private void getDataList() {
        // Bound to the main looper so adapter setup happens on the UI thread while file reading
        // stays off it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        String result = (String) msg.obj;
                        ArrayList<GroupUser> data = new ArrayList<GroupUser>();
                        ToolBoxConnector.getInstance().receiveSetTextUser(result, data);
                        adapter = new UserTextAdapter(DisclaimerActivity.this, 2);
                        adapter.setList(data);
                        lexus_user_info_list.setAdapter(adapter);
                    }
                    break;
                    default: {
                        finish();
                    }
                    break;
                }
                // Runs after both branches, so the flag is cleared whether the list loads or the
                // page closes.
                AppMain.setNowUnderAutoLogin(false);
            }
        };
        Thread text = new Thread() {
            @Override
            public void run() {
                try {
                    //获取应用资源管理器
                    final AssetManager assetManager = getAssets();
                    //获取资源管理器输入流
                    InputStream is = assetManager.open("15002.xml");
                    // The buffer is sized from available(), then filled with one read and decoded
                    // as UTF-8. On IOException only the trace is printed and no message is sent,
                    // so the list stays empty and the page stays open.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    String text = new String(buffer, "UTF-8");
                    handler.sendMessage(handler.obtainMessage(0, text));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        text.start();
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }
}
