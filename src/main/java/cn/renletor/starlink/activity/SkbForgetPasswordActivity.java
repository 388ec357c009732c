/*
 * Resets a forgotten password through three server requests. getCode checks the phone field and
 * sends an SPML XML request as "B1002". Its handler shows a dialog only when the reply is not
 * "0B1000". The send button validates the code and both passwords, then sendCode posts the code
 * and phone as "F2001". On "0F2000", the new password is Base64-encoded and updataNewPassWord
 * sends it as JSON with "1001" and a stored token. getInfoData turns a status and JSON response
 * into a closing confirmation or an error dialog.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.moudle.SkbForgetPasswordBean;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.SkbUserConnector;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkbForgetPasswordActivity extends BaseFormActivity {
    private EditText phone;
    private EditText code;
    private EditText newpassword;
    private EditText repeatpassword;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored from saved state, onCreate returns before initView, so no fields or
        // listeners are set up.
        if (savedInstanceState != null) {
            return;
        }
        initView();
    }

    /**
     * 绑定监听事件
     *
     */
    private void initView(){
        ImageView back = findViewById(R.id.img_skbforget_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phone = findViewById(R.id.edit_skbforget_phone);
        code = findViewById(R.id.edit_skbforget_code);
        newpassword = findViewById(R.id.edit_skbforget_newpassword);
        repeatpassword = findViewById(R.id.edit_skbforget_newpassword1);

        TextView getcode = findViewById(R.id.text_skbforget_getcode);
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        TextView send =findViewById(R.id.text_skbforget_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: code empty, then code not
                // exactly 6 digits, then each password empty or not length 6, then the two
                // passwords differing. The password checks test length only, not digits.
                String phone_code = code.getText().toString();
                if(phone_code.equals("")){
                    DialogHint.showPromptDialogSKB(SkbForgetPasswordActivity.this,null,"请输入验证码");
                    return;
                }
                if(phone_code.length()==6 && isNumeric(phone_code)){

                }else{
                    DialogHint.showPromptDialogSKB(SkbForgetPasswordActivity.this,null,"输入的验证码有误，请重新输入");
                    return;
                }
                if(newpassword.getText().toString().equals("")|| newpassword.getText().toString().length()!=6){
                    DialogHint.showPromptDialogSKB(SkbForgetPasswordActivity.this,null,"请输入6位数字新密码");
                    return;
                }
                if(repeatpassword.getText().toString().equals("")|| repeatpassword.getText().toString().length()!=6){
                    DialogHint.showPromptDialogSKB(SkbForgetPasswordActivity.this,null,"请输入6位数字确认密码");
                    return;
                }
                if(newpassword.getText().toString().equals(repeatpassword.getText().toString())){
                    sendCode();
                }else {
                    DialogHint.showPromptDialogSKB(SkbForgetPasswordActivity.this,null,"密码和确认密码设置不一致");
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        setTabMenuBarSKB();
    }

    /**
     * matches() requires the whole string to be digits. Because the pattern uses *, an empty
     * string also returns true, which is why callers test for empty input first.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if(!isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * The body is a JSON string holding the encoded new password, with oldPassword fixed to
     * "reset". The map passed along is empty, and the token comes from
     * SkbForgetPasswordBean.GetToken.
     */
    private void updataNewPassWord(String newpassword){
        HashMap<String,String> map=new HashMap<String,String>();
        JSONObject send = new JSONObject();
        send.put("newPassword",newpassword);
        send.put("oldPassword","reset");
        AsyncTaskManagerSKB skbaATM = new AsyncTaskManagerSKB(SkbForgetPasswordActivity.this,"1001" ,map,send+"",
                true, SkbForgetPasswordBean.GetToken(SkbForgetPasswordActivity.this));
        skbaATM.execute();
    }

    /**
     * Status 10000 means the request succeeded. The JSON "code" is then cast to Integer: 200 shows
     * a confirmation that finishes the activity on OK, and any other value shows the "data"
     * string. Any other status shows a generic busy-service message.
     */
    public void getInfoData(int status, String response) {
        if (status == 10000) { //请求成功
            JSONObject result = (JSONObject) JSONObject.parse(response);

            if ((Integer) result.get("code") == 200) {
                DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                }, "新密码设置完成");

            } else {
                DialogHint.showPromptDialogSKB(this, null, (String) result.get("data"));
            }
        } else {
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }

    private void getCode(){
        // The handler runs on the main looper and acts only on what == 0, treating msg.obj as the
        // raw reply. "0B1000" needs no further action. Otherwise a non-empty info is shown as is,
        // and a null or empty info shows "E99999".
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {

                        HashMap<String,String> resp=new HashMap<String,String>();
                        String info = AuthConnector.getInstance().receiveLoginAuthCode((String)msg.obj, resp);
                        if(!"0B1000".equals(info)) {
                            if(info != null && !info.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(SkbForgetPasswordActivity.this,null, info);
                            }else {
                                DialogHint.showPromptDialog(SkbForgetPasswordActivity.this,null, "E99999");
                            }
                            return;
                        }


                    }
                }
            }
        };
        // The trimmed number must be 11 characters starting with "1". A 10-character entry or one
        // starting with "2" is rejected. The remaining characters are not checked for digits.
        String phoneid=phone.getText().toString().trim();
        if(phoneid.equals("")){
            DialogHint.showPromptDialogSKB(SkbForgetPasswordActivity.this,null,"请输入手机号码");
            return;
        }
        if(phoneid.length()==11 && phoneid.startsWith("1")){

        }else{
            DialogHint.showPromptDialogSKB(SkbForgetPasswordActivity.this,null,"输入的手机号码有误，请重新输入");
            return;
        }
        // The XML is built by string concatenation, with an empty COMMON block, ISLOGIN set to 1
        // and the phone text inserted unescaped.
        StringBuffer sb = new StringBuffer();
        // SPML
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        // COMMON
        sb.append("<COMMON>");
        sb.append("</COMMON>");

        sb.append("<ISLOGIN>1</ISLOGIN>");
        sb.append("<MOBILE_PHONE>"+phoneid+"</MOBILE_PHONE>");
        sb.append("</SPML>");
        AsyncTaskManager atm = new AsyncTaskManager(SkbForgetPasswordActivity.this, "B1002", h, sb.toString(),true);
        atm.execute();
    }

    private void sendCode(){
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {

                        String info = SkbUserConnector.getInstance().receiveSkbAuth((String)msg.obj);
                        // Only "0F2000" moves on to the password update. Any other reply ends here
                        // with a dialog.
                        if(!"0F2000".equals(info)) {
                            if(!info.equals("") &&info != null) {
                                DialogHint.showPromptDialogBlueBtn(SkbForgetPasswordActivity.this,null, info);
                            }else {
                                DialogHint.showPromptDialog(SkbForgetPasswordActivity.this,null, "E99999");
                            }
                            return;
                        }else{
                            // Base64.DEFAULT appends a line terminator, so "123456" becomes
                            // "MTIzNDU2" followed by a newline before it is sent.
                            String skbnewpassword = Base64.encodeToString(newpassword.getText().toString().getBytes(),Base64.DEFAULT);
                            updataNewPassWord(skbnewpassword);
                        }


                    }
                }
            }
        };
        // The phone is read from the field again at send time, so it reflects any edit made after
        // getCode and is not revalidated here.
        String phoneid=phone.getText().toString().trim();
        StringBuffer sb = new StringBuffer();
        // SPML
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        // COMMON
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("<VERIFICATIONCODE>"+code.getText()+"</VERIFICATIONCODE>");
        sb.append("<USER_PHONE>"+phoneid+"</USER_PHONE>");
        sb.append("</SPML>");
        AsyncTaskManager atm = new AsyncTaskManager(SkbForgetPasswordActivity.this, "F2001", h, sb.toString(),true);
        atm.execute();

    }

}
