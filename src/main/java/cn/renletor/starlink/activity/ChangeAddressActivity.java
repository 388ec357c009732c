/*
 * Lets the user edit or delete one saved delivery address. onCreate fills the form from the
 * "formParams" bundle handed over by the previous screen and masks the phone number. oldPhone
 * keeps the raw number, so a masked field can be swapped back for editing or replaced on save. The
 * area row opens a selection form whose answer returns through onActivityResult. Save and delete
 * each start an AsyncTaskManager task whose response string is parsed on the main thread by a
 * Handler, and the matching success code leads back to "my_address_list".
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.DesensitizationInformation;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.MyAddress;

/**
 * 修改收货地址界面
 */

public class ChangeAddressActivity extends BaseFormActivity
{
    private TextView address_delete;
    private EditText receive_person;//收货人
    private EditText edit_adrs_phone;//手机号
    private RelativeLayout relative_adrs_area;//省市区
    private TextView text_adrs_area;
    private EditText adrs_detailedadrs;//详细地址
    private CheckBox check_adrs;//是否设为默认地址
    private Button btn_adrs_confirm;//保存
    private ImageView page_back;

    /**
     * Form state read from formParams. phone is later overwritten with display text (masked number
     * or a placeholder), while oldPhone keeps the raw value; isdefault is "1" for the default
     * address and is set to "0" in every other case.
     */
    String person,phone,oldPhone,isdefault,area,detailarea,id;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On recreation from saved state the method stops here, so the extras are not re-read and
        // no TextWatchers are attached in that instance.
        if (savedInstanceState != null) {
            return;
        }

        // The views used below are bound in resetControls, which has to have run inside
        // super.onCreate for these setText calls to work.
        final Bundle bundle = getIntent().getExtras();

        // If "formParams" is absent, every string field stays null and the views are filled with
        // nulls.
        Bundle savedFormParams = bundle.getBundle("formParams");

        if(savedFormParams != null){
            person = savedFormParams.getString("person");
            phone = savedFormParams.getString("tel");
            // Taken before masking, so this is the only copy of the real number once the field
            // shows asterisks.
            oldPhone = phone;
            isdefault = savedFormParams.getString("check");
            area = savedFormParams.getString("area");
            detailarea = savedFormParams.getString("detailarea");
            id = savedFormParams.getString("id");
        }

        receive_person.setText(person);
        // A null or empty number is replaced by a placeholder with no '*' in it, so the check
        // below leaves such a field directly editable.
        if(phone!=null&&!phone.equals("")){
            phone = DesensitizationInformation.PhoneNumberDispose(phone);
        }else{
            phone = "无注册信息";
        }
        edit_adrs_phone.setText(phone);
        // A '*' marks a masked number; the field is made non-focusable and its click goes to
        // onClick, which puts oldPhone back before the user can type.
        if(phone.contains("*")){
            edit_adrs_phone.setFocusable(false);
            edit_adrs_phone.setFocusableInTouchMode(false);
            edit_adrs_phone.setOnClickListener(this);
        }
        text_adrs_area.setText(area);
        adrs_detailedadrs.setText(detailarea);
        //是否是默认地址
        if(isdefault.equals("1")) {
            // A default address is shown checked and the box is disabled so it cannot be unchecked
            // here; any other value is normalised to "0".
            check_adrs.setChecked(true);
            check_adrs.setEnabled(false);
        }else {
            isdefault = "0";
            check_adrs.setChecked(false);
        }

        // Each field gets its own EditListener instance, so each watcher's editStr follows only
        // that field. They are added after the initial setText calls, so the save button's
        // starting state comes from the layout and not from this check.
        receive_person.addTextChangedListener(new EditListener());
        edit_adrs_phone.addTextChangedListener(new EditListener());
        text_adrs_area.addTextChangedListener(new EditListener());
        adrs_detailedadrs.addTextChangedListener(new EditListener());
    }

    @Override
    protected void resetControls()
    {
        // Binds the views and sends clicks from back, delete, the area row and save to onClick;
        // the phone field only gets a click listener in onCreate, and only while it is masked.
        super.resetControls();
        page_back = (ImageView) this.findViewById(R.id.page_back);
        address_delete=(TextView) this.findViewById(R.id.change_address_delete);
        receive_person = (EditText) this.findViewById(R.id.edit_adrs_consignee);
        edit_adrs_phone = (EditText) this.findViewById(R.id.edit_adrs_phone);
        relative_adrs_area = (RelativeLayout) this.findViewById(R.id.relative_adrs_area);
        text_adrs_area = (TextView) this.findViewById(R.id.text_adrs_area);
        adrs_detailedadrs = (EditText) this.findViewById(R.id.edit_adrs_detailedadrs);
        check_adrs = (CheckBox) this.findViewById(R.id.check_adrs);
        btn_adrs_confirm = (Button) this.findViewById(R.id.btn_adrs_confirm);

        btn_adrs_confirm.setOnClickListener(this);
        page_back.setOnClickListener(this);
        address_delete.setOnClickListener(this);
        relative_adrs_area.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        FormItem nextForm = null;
        switch (v.getId()) {
            case R.id.page_back:
                //界面返回
                ChangeAddressActivity.this.finish();
                break;
            // Deletion needs confirmation: DeleteAddress runs only from the dialog's OK callback,
            // with the id taken from formParams.
            case R.id.change_address_delete:
                //删除地址
                DialogHint.showPromptDialog(this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        DeleteAddress(id);
                    }
                },null, "M69001");
                break;
            case R.id.relative_adrs_area:
                //添加 省市区
                nextForm = new FormItem("userinfo_perfect_area_select");
                // The overridden prepareNextFormParams adds upName "addAddress"; the chosen area
                // comes back in the "area" extra handled by onActivityResult.
                Bundle param = prepareNextFormParams(nextForm);
                ActivityFactory.getInstance().gotoNextForm(this, param, true);
                break;
            case R.id.btn_adrs_confirm:
                //保存地址
                SaveAddress();
                break;
            // Reached only while the phone field still has its click listener. Both branches
            // remove the listener, make the field focusable and put the cursor at the end; only a
            // masked value such as "1**4" is first replaced by oldPhone.
            case R.id.edit_adrs_phone:
                String phone = edit_adrs_phone.getText().toString();
                if(phone.contains("*")){
                    edit_adrs_phone.setText(oldPhone);
                    edit_adrs_phone.setOnClickListener(null);
                    edit_adrs_phone.setFocusable(true);
                    edit_adrs_phone.setFocusableInTouchMode(true);
                    edit_adrs_phone.requestFocus();
                    edit_adrs_phone.setSelection(edit_adrs_phone.getText().toString().length());
                }else {
                    edit_adrs_phone.setOnClickListener(null);
                    edit_adrs_phone.setFocusable(true);
                    edit_adrs_phone.setFocusableInTouchMode(true);
                    edit_adrs_phone.requestFocus();
                    edit_adrs_phone.setSelection(edit_adrs_phone.getText().toString().length());
                }
                break;
            default:
                break;
        }
    }

    //当下一个界面为选择省市区界面时
    @Override
    protected Bundle prepareNextFormParams(FormItem nextForm) {
        // Same base parameters as any other form, plus upName "addAddress" for the area-selection
        // form.
        Bundle param = super.prepareNextFormParams(nextForm);
        param.putString("upName","addAddress");
        return param;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty answer or "interrupt" restores the last area. Any other value is also stored in
        // area, so a later cancel falls back to the newest choice. Either setText fires the area
        // watcher, which rechecks the save button.
        if (requestCode == ActivityFactory.REQUEST_NORMAL) {
            String area_select = data.getStringExtra("area");
            if(area_select.equals("") || area_select.equals("interrupt")){
                text_adrs_area.setText(area);
            }else {
                area = area_select;
                text_adrs_area.setText(area_select);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without a prompt; the menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 删除地址
     */
    private void DeleteAddress(String id)
    {
        // Created on the main looper so the dialogs and navigation in handleMessage run on the UI
        // thread. what 0 with a non-null obj carries the server response; any other what finishes
        // the screen.
        Handler handler = new Handler(Looper.getMainLooper())
        {
            public void handleMessage(Message msg)
            {
                if (msg.what == 0) {
                    MyAddress addressInformation = new MyAddress();
                    String streeUrl = (String) msg.obj;
                    if(streeUrl != null)
                    {
                        // The connector parses the response into errMsg, which is then compared
                        // with result codes.
                        String errMsg = DlrSearchNearConnector.getInstance().receivetAddressDelete(streeUrl, addressInformation);
                        //删除成功
                        if (errMsg.equals("069000")) {
                            // "069000" counts as a successful delete, and the user is sent to the
                            // address list.
                            gotoNextForm(new FormItem("my_address_list"));
                            return;
                        }else if (errMsg == null || errMsg.equals("")) {
                            if (errMsg.contains("777")){
                                DialogHint.showPromptDialogBlueBtn(ChangeAddressActivity.this, new DialogHint.OnClickOKListener()
                                {
                                    @Override
                                    public void onClickOK()
                                    {
                                        finish();
                                    }
                                }, errMsg);
                                return;
                            }
                            if (errMsg.equals("") && errMsg == "") {
                                DialogHint.showPromptDialog(ChangeAddressActivity.this, new DialogHint.OnClickOKListener()
                                { @Override
                                public void onClickOK()
                                {
                                    finish();
                                }
                                },"E99999");
                                return;
                            } else {
                                DialogHint.showPromptDialog(ChangeAddressActivity.this, new DialogHint.OnClickOKListener()
                                { @Override
                                public void onClickOK()
                                {
                                    finish();
                                }
                                },"E99999");
                                return;
                            }
                        }else {
                            // Any other code is shown as it is in a blue-button dialog whose OK
                            // does nothing, so the user stays on this screen.
                            DialogHint.showPromptDialogBlueBtn(ChangeAddressActivity.this, new DialogHint.OnClickOKListener()
                            {
                                @Override
                                public void onClickOK()
                                {

                                }
                            }, errMsg);
                            return;

                        }
                    }
                }else {
                    finish();
                }
            }
        };

        // The address id is the only task argument; the result arrives in the handler above.
        AsyncTaskManager taskManager = new AsyncTaskManager(ChangeAddressActivity.this, "69001", handler, true);
        taskManager.execute(new String[]{id});
    }

    /**
     * 修改最后保存地址信息项
     */

    private void SaveAddress()
    {
        // Same dispatch as in DeleteAddress, but the response is parsed by receivetAddressSave.
        Handler handler = new Handler(Looper.getMainLooper())
        {
            public void handleMessage(Message msg)
            {
                if (msg.what == 0) {
                    MyAddress addressInformation = new MyAddress();
                    String streeUrl = (String) msg.obj;
                    if(streeUrl != null)
                    {
                        String errMsg = DlrSearchNearConnector.getInstance().receivetAddressSave(streeUrl, addressInformation);
                        //保存成功
                        if (errMsg.equals("068000")) {
                            // "068000" counts as a successful save and opens the address list.
                            gotoNextForm(new FormItem("my_address_list"));
                            return;
                        }else if (errMsg == null || errMsg.equals("")) {
                            if (errMsg.contains("777")){
                                DialogHint.showPromptDialogBlueBtn(ChangeAddressActivity.this, new DialogHint.OnClickOKListener()
                                {
                                    @Override
                                    public void onClickOK()
                                    {

                                    }
                                }, errMsg);
                                return;
                            }
                            if (errMsg.equals("") && errMsg == "") {
                                DialogHint.showPromptDialog(ChangeAddressActivity.this, new DialogHint.OnClickOKListener()
                                { @Override
                                public void onClickOK()
                                {

                                }
                                },"E99999");
                                return;
                            } else {
                                DialogHint.showPromptDialog(ChangeAddressActivity.this, new DialogHint.OnClickOKListener()
                                { @Override
                                public void onClickOK()
                                {

                                }
                                },"E99999");
                                return;
                            }


                        }else {
                            // Other codes are shown as they are, and the user stays on the form to
                            // correct it.
                            DialogHint.showPromptDialogBlueBtn(ChangeAddressActivity.this, new DialogHint.OnClickOKListener()
                            {
                                @Override
                                public void onClickOK()
                                {

                                }
                            }, errMsg);
                            return;

                        }
                    }
                }else {
                    finish();
                }
            }
        };

        // The arguments given to execute below must follow the order in the field list that comes
        // next.
        AsyncTaskManager taskManager = new AsyncTaskManager(ChangeAddressActivity.this, "68001", handler, true);
        /*id    String    是    地址ID
        person	String	是	收货人姓名
        tel	String	是	手机号
        area	String	是	所在地区
        detailarea	String	是	详细地址
        isdefault	String	是	是否默认地址（1=是，0=否）*/
        String ID=id;
        String name = receive_person.getText().toString();
        String phone = edit_adrs_phone.getText().toString();
        // A field that is still masked sends oldPhone, so asterisks are never submitted; once the
        // user has unmasked or typed over it, the field's text is sent.
        if(phone.contains("*")){
            phone = oldPhone;
        }
        // Read from the view, which onActivityResult has already updated with any new selection.
        String area=text_adrs_area.getText().toString();

        String detailarea = adrs_detailedadrs.getText().toString();
        String isdefault ="";

        // The local isdefault hides the field; it comes only from the checkbox, "1" when checked
        // and "0" otherwise.
        if(check_adrs.isChecked()){
            isdefault = "1";
        }else if (!check_adrs.isChecked()){
            isdefault = "0";
        }
        // The order is id, name, phone, area, detail, default flag.
        taskManager.execute(new String[]{ID,name,phone,area,detailarea,isdefault});
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**完成按钮是否可以使用*/
    class EditListener implements TextWatcher{
        /**
         * Last text seen in the one field this watcher is attached to.
         */
        String editStr="";

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            editStr=s.toString();
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the watched field disables save at once. Otherwise save is enabled only
            // when all four fields are non-empty; for example, typing in the detail field while
            // the name is blank keeps it disabled.
            if(editStr.equals("")){
                btn_adrs_confirm.setEnabled(false);
            }else {
                if(!receive_person.getText().toString().equals("")
                        && !edit_adrs_phone.getText().toString().equals("")
                        && !text_adrs_area.getText().toString().equals("")
                        && !adrs_detailedadrs.getText().toString().equals("")){
                    btn_adrs_confirm.setEnabled(true);
                }else {
                    btn_adrs_confirm.setEnabled(false);
                }
            }
        }
    }
}
