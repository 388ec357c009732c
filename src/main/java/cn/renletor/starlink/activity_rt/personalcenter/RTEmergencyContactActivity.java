/*
 * Edits the user's emergency contact. The screen prefills a name and mobile number from local
 * storage, restricts what the name field accepts, and colors the number by its length. On submit
 * it posts both values with the stored Authorization token; success shows a toast and closes the
 * screen. The request runs on a new thread, results arrive on the main thread, and errors go to
 * MySubscriber's shared handling.
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.BaseBean;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.util.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RTEmergencyContactActivity extends BaseActivity {
    private EditText et_name;
    private EditText et_num;
    private TextView mBtn_bottom;
    private String name;
    private String num;

     /**
      * Accepts an insertion only when every character is an ASCII letter, a digit, or a CJK
      * character in U+4E00 to U+9FA5. Returning null keeps the insertion, while returning an empty
      * string drops all of it. For example, typing 张 passes, but pasting "ab c" is rejected whole
      * because of the space. A deletion has an empty source, which fails the pattern, and the
      * empty result equals the deletion, so backspace still works.
      */
     InputFilter typeFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String speChat = "[a-zA-Z0-9\u4E00-\u9FA5]+";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());

            if (!matcher.matches()) {
                return "";
            } else {
                return null;
            }
        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, RTEmergencyContactActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.common_tv_tool_bar_title)).setText("紧急联系人");
        ((ImageView) findViewById(R.id.common_iv_tool_bar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_name = findViewById(R.id.et_name);
        et_num = findViewById(R.id.et_num);
        // The character filter runs before the 12-character cap, so each name is limited in both
        // its characters and its length.
        et_name.setFilters(new InputFilter[]{typeFilter, new InputFilter.LengthFilter(12)});

        name = SpUtils.getString(this, "emergency_contact_name");
        num = SpUtils.getString(this, "emergency_contact_mobile");
        // Both stored values must be non-empty for either one to be shown. A stored name without a
        // number leaves both fields blank.
        if (!name.equals("") && !num.equals("")) {
            et_name.setText(name);
            et_num.setText(num);
        }
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the length is checked. Exactly 11 characters gives color_ff136fd8, and any
                // other length gives color_8C8C8C. Nothing here checks the characters or blocks
                // submit.
                if(charSequence.length()==11){
                    et_num.setTextColor( getColor(R.color.color_ff136fd8));
                }else{
                    et_num.setTextColor( getColor(R.color.color_8C8C8C));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        mBtn_bottom = findViewById(R.id.btn_bottom);
        mBtn_bottom.setText("提 交");
        mBtn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit needs both fields non-empty. The number's length is not checked, so a
                // number of any length is sent.
                if (et_name.getText().toString().isEmpty() || et_num.getText().toString().isEmpty()) {
                    ToastUtil.showShort(RTEmergencyContactActivity.this, "请填写姓名或手机号");
                    return;
                }
                getChangeEmergencyRequests(et_name.getText().toString(),et_num.getText().toString());
            }
        });
    }
    /**
     * Nothing here writes the submitted values back to the storage keys that initView reads for
     * the prefill.
     */
    private void getChangeEmergencyRequests(String emergency_contact_name,String emergency_contact_mobile) {
        String tokenType = SpUtils.getString(this, "tokenType");
        String accessToken = SpUtils.getString(this, "accessToken");
        String token = tokenType + " " + accessToken;

        Map<String, String> headers = new HashMap<>();

        headers.put("Authorization", token);

        // This header is sent together with the Authorization value, which is the stored token
        // type and access token joined by one space.
        headers.put("Content-Type", "Application/json");
        Map<String, Object> params = new HashMap<>();
        params.put("emergency_contact_name", emergency_contact_name);
        params.put("emergency_contact_mobile", emergency_contact_mobile);


        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class).changeEmergencyRequests(headers,params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseBean baseBeans) {
                        Log.e("result", baseBeans.toString());
                        // Success closes the screen after the toast; the response body is only
                        // logged.
                        ToastUtil.showShort(RTEmergencyContactActivity.this,"提交成功");
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Repeats the same name and number with the token that baseAuth stored.
                    @Override
                    public void onRefresh() {
                        getChangeEmergencyRequests(emergency_contact_name,emergency_contact_mobile);
                    }

                    @Override
                    public void onErrorEvent(String code, String errorString) {

                    }

                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtemergencycontact;
    }
}
