/*
 * Collects an owner ID, VIN and phone number and sends them, with a sync flag and member type, as
 * request "33004". On success it broadcasts the returned phone together with the entered VIN and
 * ID, then closes. resetControls binds the views and listeners, and onCreate then fills them from
 * the formParams bundle. A resize listener hides the lower G_book_layout while the layout shrinks
 * and shows it again through handler. Touches outside the fields hide the soft keyboard.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ForgotPasswordConnector;
import cn.renletor.starlink.view.ResizeLayout;

import java.util.HashMap;
import java.util.Map;

public class VinInputActivity extends BaseFormActivity {

    private EditText vin_input_id;
    private EditText vin_input_vin;
    private EditText vin_input_phone;

    private Button vin_getCode;
    private Button vin_cancel;
    private ImageView page_back;

    private RelativeLayout vin_synchro_gbook;
    private ImageView vin_synchro_state;

    private PopupWindow window;

    /**
     * Checkbox state toggled by the vin_synchro_gbook row and sent as "1" or "0".
     */
    private boolean isChecked;

    private LinearLayout G_book_layout;
    private ScrollView scrollView;

    /**
     * Taken from the "type" int in formParams, so it is 0 when absent. A value of 1 hides the sync
     * row, and the value is sent as text, e.g. 1 becomes "1".
     */
    private int isMember;
    private TextView GBook_Promotion;

    /**
     * Message 0 is posted 20 ms after the layout stops shrinking and brings G_book_layout back.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                G_book_layout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null) {
            return;
        }

        // Uses the views that resetControls assigns, so resetControls must already have run during
        // super.onCreate.
        Bundle bundle = getIntent().getExtras();
        Bundle formParams = bundle.getBundle("formParams");

        if (formParams != null) {
            isMember = formParams.getInt("type");
            String result = formParams.getString("vin");
            String carId = formParams.getString("carId");
            // The car ID is filled whenever formParams exists. The VIN and phone are filled only
            // when a non-empty "vin" is passed, and the phone is then copied along with it.
            vin_input_id.setText(carId);
            if (result != null && !"".equals(result)) {
                String phone = formParams.getString("phone");
                vin_input_vin.setText(result);
                vin_input_phone.setText(phone);
            }
        }
        if (isMember == 1) {
            vin_synchro_gbook.setVisibility(View.GONE);
        } else {
            vin_synchro_gbook.setVisibility(View.VISIBLE);
        }
    }

    // 重载onTouchEvent方法，在触摸屏幕时，自动获取系统的输入服务，从而隐藏输入法
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a focused view, the return value is whether the keyboard was hidden and super is
        // skipped; otherwise super handles the touch.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        vin_input_id = findViewById(R.id.vin_input_id);
        vin_input_vin = findViewById(R.id.vin_input_vin);
        vin_input_phone = findViewById(R.id.vin_input_phone);

        vin_getCode = findViewById(R.id.vin_getCode);
        vin_cancel = findViewById(R.id.vin_cancel);
        vin_synchro_gbook = findViewById(R.id.vin_synchro_gbook);
        vin_synchro_state = findViewById(R.id.vin_synchro_state);
        page_back = findViewById(R.id.page_back);
        GBook_Promotion = findViewById(R.id.GBook_Promotion);

        page_back.setOnClickListener(this);
        vin_synchro_gbook.setOnClickListener(this);
        vin_getCode.setOnClickListener(this);
        vin_cancel.setOnClickListener(this);
        GBook_Promotion.setOnClickListener(this);

        G_book_layout = findViewById(R.id.G_book_layout);
        scrollView = findViewById(R.id.vin_Scroll);

        ResizeLayout resize = findViewById(R.id.ResizeLayout);
        resize.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A smaller new height, e.g. 1200 to 700 when the keyboard opens, hides
                // G_book_layout at once. An equal or larger height shows it again after a 20 ms
                // delay via handler.
                if (h < oldh) {
                    G_book_layout.setVisibility(View.GONE);
                } else {
                    handler.sendEmptyMessageDelayed(0, 20);
                }
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v.getWindowToken());
                // Returning false lets the ScrollView still scroll after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, as from a view not attached to a window, does nothing.
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 控件点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_back: // 返回
                finish();
                break;

            case R.id.vin_cancel: // 退出
                finish();
                break;

            case R.id.vin_getCode: // 获取密码

                // Reads the VIN and phone at click time; the car ID is read inside sendVIN.
                sendVIN(vin_input_vin.getText().toString(), vin_input_phone.getText().toString());
                break;

            case R.id.vin_synchro_gbook: // 同步g-book

                // Each tap flips isChecked and swaps the check icon to match, so the icon mirrors
                // the value sendVIN sends.
                if (isChecked) {
                    vin_synchro_state.setImageResource(R.drawable.gouxuan_normal2x);
                    isChecked = false;
                } else {
                    vin_synchro_state.setImageResource(R.drawable.gouxuan_selected2x);
                    isChecked = true;
                }

                break;
            case R.id.ok:
                window.dismiss();
                break;
            case R.id.GBook_Promotion: // g-book推广页面

                FormItem formItem = new FormItem("smart-g-link-and-the");
                gotoNextForm(formItem);

                break;

            default:
                break;
        }
    }

    /**
     * 获取密码 方法
     */
    private void sendVIN(String vin, String phone) {
        // The handler is built first but gets messages only if every check below passes and the
        // task runs.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: // 成功
                        Map<String, String> result = new HashMap<String, String>();
                        String response = (String) msg.obj;
                        String respCode = ForgotPasswordConnector.getInstance().receiveGetVIN(response, result);
                        // "033000" leads on only if the reply has MOBILE_PHONE; without it nothing
                        // is shown and the screen stays open.
                        if ("033000".equals(respCode)) {
                            if (result.containsKey("MOBILE_PHONE")) {

                                // The broadcast re-reads the fields when the reply arrives, so it
                                // carries what the fields hold at that moment.
                                String vinStr = vin_input_vin.getText().toString();
                                String carID = vin_input_id.getText().toString();
                                String mobile_phone = result.get("MOBILE_PHONE");
                                Intent intent = new Intent("vin_password_action");
                                intent.putExtra("MOBILE_PHONE", mobile_phone);
                                intent.putExtra("VIN", vinStr);
                                intent.putExtra("CARID", carID);
                                sendBroadcast(intent);
                                finish();
                            }
                        } else if (respCode != null && respCode.startsWith("1")) {
                            ForgotPasswordConnector.openWindowHint(VinInputActivity.this, vin_cancel, "您输入的信息不正确, \n请确认后重新输入。");
                        } else {
                            ForgotPasswordConnector.openWindowHint(VinInputActivity.this, vin_cancel,
                                    getResources().getString(R.string.dlg_msg_error_result_code_1VV002));
                        }
                        break;

                    // Message 3 closes the screen; any other what value is ignored.
                    case 3: // 失败
                        finish();
                        break;
                }
            }
        };

        AsyncTaskManager connector = new AsyncTaskManager(this, "33004", handler, true);

        String syncAG_Book = isChecked ? "1" : "0";

        String member = isMember + "";

        String carID = vin_input_id.getText().toString();

        // Checks run in the order owner ID, VIN, phone and stop at the first failure. E.g. ID "A1"
        // with VIN "ABC12" (5 characters) shows the input-error hint and sends nothing.
        if (carID == null || "".equals(carID) || carID.length() <= 0) {
            ForgotPasswordConnector.openWindowHint(VinInputActivity.this, vin_cancel, "请填写车主ID。");
            return;
        }
        if (vin == null || vin.length() < 6) {
            ForgotPasswordConnector.openWindowHint(VinInputActivity.this, vin_cancel, "画面项目输入错误。");
            return;
        }
        if (!ForgotPasswordActivity.isMobileNo(phone)) {
            ForgotPasswordConnector.openWindowHint(VinInputActivity.this, vin_cancel, "画面项目输入错误。");
            return;
        }

        // Argument order is VIN, phone, sync flag, member type, car ID.
        connector.execute(vin, phone, syncAG_Book, member, carID);
    }
}
