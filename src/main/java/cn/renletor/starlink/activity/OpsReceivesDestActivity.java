/*
 * Lists the destinations of one reception and offers three actions: edit the selection, register
 * every row to G-memory in one request, or start a Zenryoku route. The rows are the reception's
 * linked receptions, followed by the reception itself. prepareFormData builds the rows and puts
 * them into the intent under "formData" before the base onCreate runs. Later methods read formData
 * and expect its last row to be the type 13 footer that prepareFormData appends. addGMemory turns
 * each non-footer row into a GMemoryInfo. doWithZenryokuStatus drops the last row and starts the
 * route, or opens a guide when the user status is not "0".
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
import android.widget.LinearLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.GMemoryAsyncTaskManager;
import cn.renletor.starlink.net.GMemoryConnector;
import cn.renletor.starlink.net.GMemoryInfo;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

public class OpsReceivesDestActivity extends BaseFormActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        
        Bundle params = intent.getExtras();
        // The list is stored only when the intent has extras, and it is put into the intent before
        // super.onCreate is called.
        if (params != null) {
            // formDataをbundleに保存する
            params.putSerializable("formData", prepareFormData());
            intent.putExtras(params);
        }
        
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    protected ArrayList<FormItem> prepareFormData() {
        ArrayList<FormItem> formItems = new ArrayList<FormItem>();  // result
        FormItem formItem = null;   // 1件
        Bundle params = null;
        if (getIntent().getExtras() != null) {
            params = getIntent().getExtras().getBundle("formParams");
            if (params != null) {
                formItem = (FormItem)params.getSerializable("formItem");
            }
        }
        
        // Without a passed item, the result is an empty list with no footer row.
        if (formItem == null) {
            return formItems;
        }
        
        String text = formItem.getValue();
        FormItem dest = null;
        // Each linked reception becomes a detail row of type 0, with copies of its header, telno
        // and location. These rows come before the reception itself.
        if (formItem.map.get("receives") != null) {
            ArrayList<FormItem> receiveItems = (ArrayList<FormItem>)formItem.map.get("receives");
            for (FormItem data : receiveItems) {
                dest = new FormItem(data.getId(),
                        data.getValue(),
                        data.getExtra(),
                        "ops-receives-detail", 0);
                dest.map.put("header", (String)data.map.get("header"));
                String telno = (String)data.map.get("telno");
                dest.map.put("telno", telno);
                String location = (String)data.map.get("location");
                dest.map.put("location", location);
                formItems.add(dest);
            }
        }
        
        // The reception itself is appended after its linked rows, then the footer. Example: two
        // linked receptions give four rows: the two linked rows, the reception, and the footer.
        dest = new FormItem(formItem.getId(), 
                text, 
                formItem.getExtra(),
                "ops-receives-detail", 0);
        dest.map.put("header", (String)formItem.map.get("header"));
        String telno = (String)formItem.map.get("telno");
        dest.map.put("telno", telno);
        String location = (String)formItem.map.get("location");
        dest.map.put("location", location);
        formItems.add(dest);
        formItems.add(new FormItem(13, "idfooter", ""));
        return formItems;
    }
    
    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        Bundle params = super.prepareNextFormParams(item);
        // The edit screen gets the whole list, footer included.
        if (item.getAction().equals("ops-receives-detail")) {
            params.putSerializable("formItem", item);
        } else if (item.getAction().equals("ops-receives-dest-edit")) {
            // formItemsをセットする
            params.putSerializable("formItemList", formData);
        }

        return params;
    }
    
    @Override
    protected void resetControls() {
        super.resetControls();
        
        // The select button's text and listener are always set. The two optional buttons below
        // also get listeners even when they are hidden.
        Button ButtonEdit = (Button)findViewById(R.id.ButtonEdit);
        ButtonEdit.setText(R.string.form_btn_select);
        ButtonEdit.setOnClickListener(this);
        
        // button for zenryoku
        Button ButtonGoHere = (Button)findViewById(R.id.ButtonGoHere);
        ButtonGoHere.setOnClickListener(this);
        boolean showZenryokuButton = false;
        if (!AppMain.isZenryokuAnnaiInstalled()) {
            ButtonGoHere.setVisibility(View.GONE);
        } else {
            ButtonGoHere.setVisibility(View.VISIBLE);
            showZenryokuButton = true;
        }
        
        Button gMeoryTap = (Button)findViewById(R.id.ButtonRegisterGMemory);
        gMeoryTap.setOnClickListener(this);
        boolean showGMeoryButton = false;
        if (AppMain.hasGLinkContract()) {
            gMeoryTap.setVisibility(View.VISIBLE);
            showGMeoryButton = true;
        } else {
            gMeoryTap.setVisibility(View.GONE);
        }
        
        
        // 何かボタンが一つでも表示されていたらフッターを表示する
        if (!showZenryokuButton && !showGMeoryButton) {
            LinearLayout LinearLayoutFooter = (LinearLayout)findViewById(R.id.LinearLayoutFooter);
            LinearLayoutFooter.setVisibility(View.GONE);
        }
    }
    
    public void onClick(View v) {
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ButtonEdit) {
            FormItem item = new FormItem("ops-receives-dest-edit");
            gotoNextForm(item);
        } else if (id == R.id.ButtonRegisterGMemory) {
            //G-BOOKサーバーに登録リクエストを送信する
            addGMemory();
        } else if (id == R.id.ButtonGoHere) {
            // Zenryokuユーザーの審査
            recheckZenryokuUser("goHere", "");
        }
    
    }
    
    @Override
    protected void doWithZenryokuStatus(String action, String extra) {
        super.doWithZenryokuStatus(action, extra);
        if (action.equals("goHere")) {
            // Status "0" starts the route; any other status opens the guide screen instead.
            if (AppMain.getZenryokuUser().getStatus().equals("0")) {
                ArrayList<FormItem> waypoints = new ArrayList<FormItem>();
                // The loop stops one short of the end to drop the footer. With four rows, indices
                // 0 to 2 become waypoints. This relies on the footer being the last row.
                for (int i = 0; i < formData.size()-1; i++) {
                    // 最後のfooterを取り除く
                    waypoints.add(formData.get(i));
                    
                }
                runZenryoku(waypoints);
            } else {
                gotoNextForm(new FormItem("zenryoku-guide"));
            }   
        }
    }
    
    private void addGMemory() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Only message 0 carries a response to parse; other codes are ignored.
                if (msg.what == 0) {
                    String resultCode = GMemoryConnector.getInstance().receiveAdd((String)msg.obj);
                    // "016000" shows a completion dialog, "102001" shows a limit-over error, and
                    // any other code shows the default error.
                    if (resultCode.equals("016000")) {
                        handleSuccess(R.string.dlg_msg_register_completed);
                    } else if (resultCode.equals("102001")) {
                        handleError(R.string.dlg_msg_error_limit_over);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }
                }
            }
        };
        // A single request carries all entries: each row is handed to the manager, then execute is
        // called once after the loop.
        GMemoryAsyncTaskManager manager = new GMemoryAsyncTaskManager(this, "02003", handler, true, false);
        for (FormItem item : formData) {
            // Type 13 is the footer row appended by prepareFormData, and it is not registered.
            if (item.getType() == 13/* footer */) {
                continue;
            }
            String value = Utility.trim(this, item.getValue());
            String extra = Utility.trim(this, item.getExtra());
            // The name is cut to 50 characters and the address to 100. For example, a
            // 120-character address keeps its first 100 characters.
            if (value != null && value.length() > 50){
                value = value.substring(0, 50);
            }
            if (extra != null && extra.length() > 100){
                extra = extra.substring(0, 100);
            }
            String location = (String)item.map.get("location");
            // location is split on a comma, and only a split into exactly two parts is converted.
            // For "35.6,139.7", each half is formatted by MyLocation; any other shape leaves both
            // coordinates empty.
            String[] mylocation = location.split(",");
            String lat = "";
            String lon = "";
            if (mylocation.length == 2) {
                lat  = MyLocation.getLatitudeStr(mylocation[0], false, 2);
                lon = MyLocation.getLongitudeStr(mylocation[1], false, 2);
            }
            GMemoryInfo gMemory = new GMemoryInfo();
            gMemory.setName(value);
            gMemory.setLat(lat);
            gMemory.setLon(lon);
            gMemory.setAddress(extra);
            String telno = Utility.trim(this, (String)item.map.get("telno"));
            gMemory.setTelNo(telno);
            manager.setgMemories(gMemory);
        }
        manager.execute();
    }

    
    /**
     * The dialog's handler does nothing, so this screen stays open after the error, unlike the
     * list screen, whose error handler finishes it.
     */
    private void handleError(int id) {
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message message) {
                
            }
        };

        DialogFactory.show(this, DialogFactory.DialogType.ERROR, id, handler);
    }
 
    /**
     * As with errors, the success dialog's handler does nothing, and the screen stays where it is.
     */
    private void handleSuccess(int id) {
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message message) {

            }
        };

        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, id, handler);
    }
    

    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is left unhandled on key up.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }else {
            return super.onKeyUp(keyCode, event);
        }
    }
    


    
}
