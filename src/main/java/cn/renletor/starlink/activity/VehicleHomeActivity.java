/*
 * Hosts VehicleHomeFragment under a tab menu bar and keeps the message catalogue current. On first
 * creation it asks the server for the catalogue version (E8998). If that version is newer than the
 * one saved in preferences, it downloads the catalogue (E8999), then loads it and saves it.
 * Otherwise it loads the saved file, falling back to the bundled asset. An inner receiver shows
 * car-control results as a top toast.
 */
package cn.renletor.starlink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.EconnectMessageHelp;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.MsgVerBean;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.vehicle.ui.home.VehicleHomeFragment;

/**
 * @Description: 车联主界面
 */
public class VehicleHomeActivity extends BaseFragmentActivity {

    /**
     * The catalogue version parsed from the server reply, compared with the saved one.
     */
    private float newVer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created instance skips the version check and the fragment add, since the fragment
        // manager restores the fragment.
        if (savedInstanceState != null) {
            return;
        }
        setTabMenuBar(AppMain.getContractForm());

        //获取Econnect消息版本
        getEconnectMsgVerInfo();

        getSupportFragmentManager().beginTransaction().add(R.id.fl_vehicle_home, new VehicleHomeFragment()).commit();
    }

    @Override
    protected void resetControls() {
        super.resetControls();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called by the home fragment once the car's data is refreshed: takes up the member's current
     * G-Link contract form.
     */
    public void updateGLinkContractCallBack() {
        contractStatus = AppMain.getContractForm();
    }

    /**
     * @Description: 获取Econnect消息版本，版本更新时重新获取消息内容，否则加载本地消息文件
     */
    private void getEconnectMsgVerInfo(){
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                // Non-zero results are ignored, so no catalogue is loaded by this call.
                if (message.what == 0) {
                    InsurancePointConnector insurancePointConnector = InsurancePointConnector.getInstance();
                    MsgVerBean msgVerBean = new MsgVerBean();
                    String response = insurancePointConnector.receiveMsgVerInfo((String)message.obj, msgVerBean);
                    // Any other response still loads the local catalogue, in the else branch
                    // below.
                    if(response.equals("0E8000")){
                        newVer = Float.parseFloat(msgVerBean.getMsgVer());
                        SharedPreferences preferences = getSharedPreferences("msgVer",Context.MODE_PRIVATE);
                        // The default "0.00" keeps oldVer at 0, so any positive server version
                        // triggers a download. With a saved "1.02" and a server "1.05", 1.05 >
                        // 1.02 downloads; with equal versions the local file is loaded.
                        String oldVerStr = preferences.getString("ecMsgVer","0.00");
                        float oldVer = 0f;
                        if(!"0.00".equals(oldVerStr) && !"".equals(oldVerStr) && oldVerStr != null) {
                            oldVer = Float.parseFloat(oldVerStr);
                        }

                        if(newVer > oldVer){
                            //获取Econnect消息内容
                            getEconnectMsgInfo();
                        }else{
                            try{
                                // loadXML reports failure with false, for example when no saved
                                // file exists, and then the bundled asset is used.
                                if(!EconnectMessageHelp.loadXML(getFileStreamPath("EconnectMessageList.xml"))) {
                                    EconnectMessageHelp.loadXML(getAssets().open("EconnectMessageList.xml"));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }else{
                        try{
                            if(!EconnectMessageHelp.loadXML(getFileStreamPath("EconnectMessageList.xml"))) {
                                EconnectMessageHelp.loadXML(getAssets().open("EconnectMessageList.xml"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        new AsyncTaskManager(this, "E8998", handler, true).execute();

    }

    private void getEconnectMsgInfo(){

        // obj holds the downloaded catalogue text. It is saved only if it parses; otherwise the
        // bundled asset is loaded.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                if (message.what == 0) {
                    try{
                        if(EconnectMessageHelp.loadXML((String)message.obj)){
                            EconnectMessageHelp.saveMessageXML(VehicleHomeActivity.this, (String)message.obj);
                        }else{
                            EconnectMessageHelp.loadXML(getAssets().open("EconnectMessageList.xml"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        };
        // Sends request E8999 for the catalogue content; its result reaches the handler above.
        new AsyncTaskManager(this, "E8999", handler, true).execute();
    }


    /**
     * Builds a toast from a custom layout with the result text and time, stretched across the top
     * edge and offset 12dp converted to pixels.
     */
    private void showControlResult(String content, String time){
        LayoutInflater inflater = LayoutInflater.from(VehicleHomeActivity.this);
        View layout =inflater.inflate(R.layout.snackbar_car_control, null);
        TextView contentText = (TextView) layout.findViewById(R.id.text_content);
        contentText.setText(content);
        TextView timeText = (TextView) layout.findViewById(R.id.text_time);
        timeText.setText(time);
        Toast toast = new Toast(VehicleHomeActivity.this);
        toast.setView(layout);
        // Combines fill-horizontal with top gravity so the custom view spans the width at the top
        // of the screen.
        toast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.TOP,
                Util.dip2px(VehicleHomeActivity.this,12f), 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();


    }


    //推送接收
    private class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent != null){
                if ("msg_car_control".equals(intent.getAction())) {
                    String messageContent = intent.getStringExtra("msg_content");
                    String messageDetail = intent.getStringExtra("msg_time");
                    //显示控车结果
                    showControlResult(messageContent, messageDetail);
                }

            }
        }
    }
}
