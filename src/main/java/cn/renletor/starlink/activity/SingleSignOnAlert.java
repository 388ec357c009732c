/*
 * Alert shown when a session must end: it displays a message looked up from an error code, then
 * logs the user out and lets them go back to a login screen. onCreate resolves the text from the
 * "code" extra or a default code, clears the login flag and the stored login screens, and calls
 * DkHelp.DkLoginOut. Tapping the OK text finishes the alert and opens either fingerprint or normal
 * login, chosen by a saved preference. The Back key is blocked, and a restored instance restarts
 * from the splash screen instead.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.util.DkHelp;

/*	------------------------------------------------
--  SINGLE SIGN-ON ALERT
------------------------------------------------ */
public class SingleSignOnAlert extends Activity implements View.OnClickListener{

    /**
     * Bundle key under which prepareNextFormParams passes tempLastAction to the next form.
     */
    protected static final String PARAM_LAST_ACTION = "lastAction";		// Parameter Key at last operation
    /**
     * When true, prepareNextFormParams forwards tempLastAction for "login-check" or
     * "secrecy_agreements" and then resets both fields.
     */
    protected boolean tabActionFlg = false;
    protected String tempLastAction = "";		//Store lastAction

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_singlesignon);
        // Fixed a pattern for landscape
        if (getResources().getConfiguration().orientation == 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (null != savedInstanceState) {
            // restored state: restart from the splash screen
            try {
                Intent intent = new Intent(SingleSignOnAlert.this, LoginSplashActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task, so the splash becomes its
                // only activity. If starting it throws, execution falls through and the alert is
                // shown normally.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // set touch event
        TextView contentText = (TextView) this.findViewById(R.id.text_single_content1);
        TextView determineText = (TextView) this.findViewById(R.id.text_single_determine);
        determineText.setOnClickListener(this);

        // get an error code from an external class
        String message = "1C1826";
        // The default code is replaced only by a non-null, non-empty "code" extra.
        Intent intent = this.getIntent();
        String code = intent.getStringExtra("code");
        if (code != null && !code.equals("")) {
            message = code;
        }

        String msg = MessageHelp.getMsgContent(message);

        // Stored messages may hold a literal backslash-n pair, which is turned into a real line
        // break.
        if (msg != null && msg.contains("\\n")) {
            msg = msg.replace("\\n", "\n");
        }

        if (null != msg && !msg.equals("")) {
            // "§" separates the body from the button label. For example, "Body§Close" sets the
            // text to "Body" and the button to "Close"; text without "§" gets "OK"; any third part
            // is ignored.
            String[] msgs = msg.split("§");
            if (msgs.length == 1) {
                contentText.setText(msgs[0]);
                determineText.setText("OK");
            } else {
                 contentText.setText(msgs[0]);
                 determineText.setText(msgs[1]);
            }
        } else {
            //Default operation
            contentText.setText(getResources().getString(R.string.text_dialog_default));
            determineText.setText("OK");
        }

        // back to login
        AppMain.getInstance().isLogin = false;

        ActivityFactory.getInstance().clearLogin1(SingleSignOnAlert.this);

        DkHelp.DkLoginOut();
        AppMain.getInstance().isShowDialog = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_single_determine: //click OK to log out directly
                // finish does not stop this method, so clickOK still starts the next screen.
                SingleSignOnAlert.this.finish();
                clickOK();
                break;
            default:
                break;
        }
    }

    private void clickOK(){
        //Open fingerprint login for true, close fingerprint login for false
        SharedPreferences setting = this.getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
        //判断fingerPrintIsOpen这个字段是否含有。false表示没有
        boolean settingIsOpen = setting.contains("fingerPrintIsOpen");
        // A missing key and a stored false both lead to "login"; only a stored true leads to
        // "login-fingerprint".
        if (settingIsOpen){
            boolean fingerPrintIsOpen = setting.getBoolean("fingerPrintIsOpen", false);
            if (fingerPrintIsOpen){ //Fingerprint login built
                FormItem item = new FormItem("login-fingerprint");
                Bundle bundle = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoFinishForm1(this, bundle);
            }else {
                //not fingerprint, go to login page.
                FormItem item = new FormItem("login");
                Bundle bundle = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoFinishForm1(this, bundle);
            }
        }else { //Fingerprint is not turned on when first login
            FormItem item = new FormItem("login");
            Bundle bundle = prepareNextFormParams(item);
            ActivityFactory.getInstance().gotoFinishForm1(this, bundle);
        }
    }

    /**
     *  set parameters of next screen.
     */
    protected Bundle prepareNextFormParams(FormItem selectedFormItem)   {
        // The base Bundle comes from ActivityFactory, and this method only adds the last action
        // when tabActionFlg is set.
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(selectedFormItem);

        if(tabActionFlg && (selectedFormItem.getAction().equals("login-check")
        || selectedFormItem.getAction().equals("secrecy_agreements"))){
            //Important! Pass action parameters to the next "Tab"
            params.putString(PARAM_LAST_ACTION, tempLastAction);
            //Clean up related temporary variables
            tabActionFlg = false;
            tempLastAction = "";
        }

        return params;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode){
            // Back is consumed, so the alert can be left only through the OK text.
            case KeyEvent.KEYCODE_BACK :
                // no operation
                return true;
            default :
                return super.onKeyDown(keyCode, event);
        }
    }
}
