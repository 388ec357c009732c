/*
 * Fetches the operator reception list from the server in the background, shows it as form rows,
 * and routes row taps to follow-up screens. getOpsReceives starts the request on first creation
 * and again on each restart unless termination is enabled. Its main-thread handler parses the
 * response into formData and calls updateData, or shows a dialog when the list is empty or the
 * result code is not the success code. gotoNextForm and prepareNextFormParams decide, per item
 * action, which screen opens next and which item goes with it. A terminate result coming back from
 * a child screen closes the activity chain.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.OpsConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Util;

import java.util.ArrayList;

public class OpsReceivesActivity extends BaseFormActivity {
    
    private LinearLayout formBody_layout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, the rest of this setup is skipped,
        // including the list fetch.
        if (savedInstanceState != null) {
            return;
        }
        
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(R.string.form_title_ops_receives);
        
        formBody_layout = (LinearLayout)findViewById(R.id.formBody_layout);
        // The body stays hidden until a fetch returns at least one item, so an empty or failed
        // result never shows an empty list.
        formBody_layout.setVisibility(View.GONE);
        
        ImageView page_back = (ImageView)this.findViewById(R.id.page_back);
        page_back.setOnClickListener(this);
        
        getOpsReceives();
        
    }
    
    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        Bundle params = super.prepareNextFormParams(item); 
        // The detail and concierge screens both read the tapped row back from the "formItem" key;
        // every other action gets only the base parameters.
        if (item.getAction().equals("ops-receives-detail")) {
          params.putSerializable("formItem", item);  
        } else if (item.getAction().equals("ops-receives-concierge")) {
            params.putSerializable("formItem", item);
        }
        return params;
    }
    
    @Override
    protected void gotoNextForm(FormItem item) {
        // The spot map action skips the base navigation and hands its parameters straight to
        // ActivityFactory.
        if (item.getAction().equals("ops-receives-spot-map")) {
            Bundle params = prepareNextFormParams(item);
            
            ActivityFactory.getInstance().gotoNextForm(this, params, true);
        } else if(item.getAction().equals("ops-receives-detail")) {

            // the detail screen needs every one of these permissions granted
            if (PermissionHelp.checkPermission(this, 3)
                    && PermissionHelp.checkPermission(this, 4)
                    && PermissionHelp.checkPermission(this, 11)
                    && PermissionHelp.checkPermission(this, 12)) {
                super.gotoNextForm(item);
            } else {
                String title = "位置权限和存储权限";
                PermissionHelp.requestPermission(this,
                        13, title, null);

            }

        } else {
            super.gotoNextForm(item);
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {

        // Only a terminate result from a normally started child closes the chain. The concierge
        // screen sets that result in its onResume when termination is enabled. Other request and
        // result pairs are ignored.
        if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == ActivityFactory.RESULT_TERMINATE_ENABLED) {
            closeActivities();
        }
    }
    
    @Override
    protected void resetControls() {
        super.resetControls();
        Button buttonGMeory = (Button)this.findViewById(R.id.ButtonGMeory);
        
        GBookUser user = AppMain.getGBookUser();
        // The G-memory button shows only when navi status is not "0" and the navi plan
        // authorization is not "2". Its click listener is attached only in that visible case.
        if (user.getNaviStatus().equals("0")){
            buttonGMeory.setVisibility(View.GONE);
        }else{
            if(user.getAuthNaviPlan().equals("2")){
                buttonGMeory.setVisibility(View.GONE);
            }else{
                buttonGMeory.setVisibility(View.VISIBLE);
                buttonGMeory.setOnClickListener(this);
            }
        }
        // A non-empty replacement name always becomes the label. Otherwise "收藏" is set only when
        // the service flag is "1"; in any other case the layout's own text stays.
        String gMeorye = AppMain.getGbookReplaceName("GCOLLECTION_NAME");
        if (gMeorye != null && !gMeorye.equals("")) {
            buttonGMeory.setText(gMeorye);
        } else {
            if (AppMain.getGBookUser() != null && "1".equals(AppMain.getGBookUser().getServiceFlg())) {
                buttonGMeory.setText("收藏");
            }
        }
    }
    
    public void onClick(View v) {
        // Taps are dropped while a request is in progress.
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ButtonGMeory) {
            gotoNextForm(new FormItem("g-memory"));
        }
        // This is a separate check from the G-memory one, so each id is tested on every click.
        if (id == R.id.page_back) {
            finish();
        }
    }
    
    /**
     * G-BOOKサーバーより、オペレーター受付一覧情報を取得する。
     */
    private void getOpsReceives() {
        // The handler is bound to the main looper, so parsing and view updates happen on the UI
        // thread once AsyncTaskManager posts its message.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ArrayList<FormItem> formItems = new ArrayList<FormItem>();
                        
                        // msg.obj carries the raw response. receiveGetReceives fills formItems and
                        // returns the result code.
                        String resultCode = OpsConnector.getInstance().receiveGetReceives((String)msg.obj, formItems);

                        // Only "016000" takes the success path. Any other code, including null,
                        // shows the default error dialog.
                        if ("016000".equals(resultCode)) {
                            Util.getRedInfoNew((String)msg.obj);
                            if (formItems.size() < 1) {
                                //接通中受付がありません。を表示する。
                                DialogHint.showCustomServiceOeder(OpsReceivesActivity.this ,getString(R.string.dlg_msg_no_ops_receives), "OK", 45, null);
                            } else {
                                formBody_layout.setVisibility(View.VISIBLE);

                                
                                // formData is replaced before updateData is called.
                                formData = formItems;

                                updateData();
                                
                            }
                        // G-BOOKサーバーエラー
                        } else {
                            DialogHint.showCustomServiceOeder(OpsReceivesActivity.this
                                    , getString(R.string.dlg_msg_error_default),
                                    "OK", 45, null);
                        }
                        break;

                    // Message codes 1 and 3 close the screen; any other code is ignored.
                    case 1:
                    case 3:
                        finish();
                        break;

                }
            }

        };

        // The request goes out under id "04002", and its outcome comes back through the handler
        // above.
        AsyncTaskManager manager = new AsyncTaskManager(this, "04002", handler);
        manager.execute();
    }
    
    /**
     * Shows an error dialog. The dialog's handler finishes the activity on any message it
     * receives.
     */
    private void handleError(int id) {
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message message) {
                finish();
            }
            
        };

        DialogFactory.show(this, DialogFactory.DialogType.ERROR, id, handler);
    }
    
    private void handleWarning(int id) {
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, id);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is left unhandled on key up but consumed on key down.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }else {
            return super.onKeyUp(keyCode, event);
        }
        
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is fetched again when the user returns to this screen, so it reflects changes
        // made elsewhere. The fetch is skipped once termination is enabled.
        if (!AppMain.isTerminateEnabled()) {
            getOpsReceives();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In back mode, the back key closes the whole activity chain, not just this screen, and
        // the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppMain.isBackMode()) {
            closeActivities();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
   

}
