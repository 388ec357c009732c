/*
 * Collects a six-character PIN through six one-character boxes, masks each entry on screen while
 * keeping the real character aside, and sends the joined PIN to a request coded "81001" when the
 * confirm button is pressed. Click and focus handlers make only the chosen box focusable. The
 * shared text watcher captures a typed character, replaces it with a dot and hands focus to the
 * next box. The DEL key handler walks focus backward, clearing the box it lands on. A reply of
 * "081000" opens the "fingerprint_verify" form, other replies show a prompt, and the screen also
 * shows the last stored login number with its middle digits masked.
 */
package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.MyAddress;

/**
 * 指纹验证
 */
public class FingerprintIdentificationActivity extends BaseFormActivity {
    /**
     * The six single-character boxes, filled left to right; the watcher and key handler decide
     * which one is active by which is currently focusable.
     */
    private EditText psd1, psd2, psd3, psd4, psd5, psd6;
    /**
     * Toggle used only by the DEL handler when the last box is active: it starts true, so an empty
     * sixth box needs two DEL presses before focus steps back to the fifth.
     */
    boolean btn = true;
    /**
     * Per-box flags: false means the box's next one-character change is a real keystroke to
     * capture; true means the box already holds the masking dot, so the next change moves focus
     * on. Any change that leaves a box not exactly one character long resets all six.
     */
    boolean btn6 = false;
    boolean btn5 = false;
    boolean btn4 = false;
    boolean btn3 = false;
    boolean btn2 = false;
    boolean btn1 = false;
    /**
     * Real characters typed into each box, since the boxes themselves only show a dot; a null here
     * makes FingerAuth send an empty PIN.
     */
    private String temp1;
    private String temp2;
    private String temp3;
    private String temp4;
    private String temp5;
    private String temp6;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore from saved state nothing below runs, so the box fields and listeners are
        // left unset.
        if (savedInstanceState != null)
            return;

        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView telphone = (TextView) findViewById(R.id.finger_telphone);
        psd1 = (EditText) findViewById(R.id.finger_check_psd1);
        psd2 = (EditText) findViewById(R.id.finger_check_psd2);
        psd3 = (EditText) findViewById(R.id.finger_check_psd3);
        psd4 = (EditText) findViewById(R.id.finger_check_psd4);
        psd5 = (EditText) findViewById(R.id.finger_check_psd5);
        psd6 = (EditText) findViewById(R.id.finger_check_psd6);
        // Each box gets its own watcher instance, but all of them act on the shared flags and temp
        // fields, so it doesn't matter which box fired.
        psd1.addTextChangedListener(new EditListener());
        psd2.addTextChangedListener(new EditListener());
        psd3.addTextChangedListener(new EditListener());
        psd4.addTextChangedListener(new EditListener());
        psd5.addTextChangedListener(new EditListener());
        psd6.addTextChangedListener(new EditListener());

        // Focus arriving by any route, including requestFocus calls from the watcher and key
        // handler, goes through the same lock-down as a click.
        psd1.setOnFocusChangeListener(focusChangeListener);
        psd2.setOnFocusChangeListener(focusChangeListener);
        psd3.setOnFocusChangeListener(focusChangeListener);
        psd4.setOnFocusChangeListener(focusChangeListener);
        psd5.setOnFocusChangeListener(focusChangeListener);
        psd6.setOnFocusChangeListener(focusChangeListener);

        psd1.setOnClickListener(this);
        psd2.setOnClickListener(this);
        psd3.setOnClickListener(this);
        psd4.setOnClickListener(this);
        psd5.setOnClickListener(this);
        psd6.setOnClickListener(this);

        Button btn_fingersure = (Button) findViewById(R.id.finger_sure);
        //读取上次登录的手机号
        SharedPreferences sp = getSharedPreferences("tellnum", MODE_PRIVATE);
        // Empty when no login has been stored, in which case the masking below leaves it empty.
        String preLoginId = sp.getString("lastLoginId", "");
        //隐藏手机号中间几位
        preLoginId = preLoginId.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1*****$2");
        // The pattern keeps the first three and last four digits of an eleven-digit run:
        // 13812345678 becomes 138*****5678; a string with no run of eleven digits is shown
        // unchanged.
        telphone.setText(preLoginId);

        image_back.setOnClickListener(this);
        btn_fingersure.setOnClickListener(this);
    }

    /**
     * Clicking a box makes every other box non-focusable and the clicked one focusable and
     * focused, so the watcher and DEL handler, which pick the active box by focusability, see only
     * that box.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.finger_check_psd1:
                psd2.setFocusable(false);
                psd3.setFocusable(false);
                psd4.setFocusable(false);
                psd5.setFocusable(false);
                psd6.setFocusable(false);

                // setFocusable(false) also clears touch-mode focusability, so it is restored
                // first; without it requestFocus would not take effect while the device is in
                // touch mode.
                psd1.setFocusableInTouchMode(true);
                psd1.setFocusable(true);
                psd1.requestFocus();
                break;
            case R.id.finger_check_psd2:
                psd1.setFocusable(false);
                psd3.setFocusable(false);
                psd4.setFocusable(false);
                psd5.setFocusable(false);
                psd6.setFocusable(false);

                psd2.setFocusableInTouchMode(true);
                psd2.setFocusable(true);
                psd2.requestFocus();
                break;
            case R.id.finger_check_psd3:
                psd2.setFocusable(false);
                psd1.setFocusable(false);
                psd4.setFocusable(false);
                psd5.setFocusable(false);
                psd6.setFocusable(false);

                psd3.setFocusableInTouchMode(true);
                psd3.setFocusable(true);
                psd3.requestFocus();

                break;
            case R.id.finger_check_psd4:
                psd2.setFocusable(false);
                psd3.setFocusable(false);
                psd1.setFocusable(false);
                psd5.setFocusable(false);
                psd6.setFocusable(false);

                psd4.setFocusableInTouchMode(true);
                psd4.setFocusable(true);
                psd4.requestFocus();
                break;
            case R.id.finger_check_psd5:
                psd2.setFocusable(false);
                psd3.setFocusable(false);
                psd4.setFocusable(false);
                psd1.setFocusable(false);
                psd6.setFocusable(false);

                psd5.setFocusableInTouchMode(true);
                psd5.setFocusable(true);
                psd5.requestFocus();
                break;
            case R.id.finger_check_psd6:
                psd2.setFocusable(false);
                psd3.setFocusable(false);
                psd4.setFocusable(false);
                psd5.setFocusable(false);
                psd1.setFocusable(false);

                psd6.setFocusableInTouchMode(true);
                psd6.setFocusable(true);
                psd6.requestFocus();
                break;
            // Sends the PIN assembled from the stored characters, not from the boxes, which only
            // hold dots.
            case R.id.finger_sure:
                //调用指纹验证接口
                FingerAuth();
                break;
            default:
                break;
        }
    }

    /**
     * Repeats the click lock-down whenever a box gains focus, so focus moved programmatically also
     * leaves only that box focusable.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus == true) {
                if (v == psd1) {
                    psd2.setFocusable(false);
                    psd3.setFocusable(false);
                    psd4.setFocusable(false);
                    psd5.setFocusable(false);
                    psd6.setFocusable(false);
                    psd1.setFocusableInTouchMode(true);
                    psd1.setFocusable(true);
                    psd1.requestFocus();
                } else if (v == psd2) {
                    psd1.setFocusable(false);
                    psd3.setFocusable(false);
                    psd4.setFocusable(false);
                    psd5.setFocusable(false);
                    psd6.setFocusable(false);

                    psd2.setFocusableInTouchMode(true);
                    psd2.setFocusable(true);
                    psd2.requestFocus();
                } else if (v == psd3) {
                    psd2.setFocusable(false);
                    psd1.setFocusable(false);
                    psd4.setFocusable(false);
                    psd5.setFocusable(false);
                    psd6.setFocusable(false);

                    psd3.setFocusableInTouchMode(true);
                    psd3.setFocusable(true);
                    psd3.requestFocus();
                } else if (v == psd4) {
                    psd2.setFocusable(false);
                    psd3.setFocusable(false);
                    psd1.setFocusable(false);
                    psd5.setFocusable(false);
                    psd6.setFocusable(false);

                    psd4.setFocusableInTouchMode(true);
                    psd4.setFocusable(true);
                    psd4.requestFocus();
                } else if (v == psd5) {
                    psd2.setFocusable(false);
                    psd3.setFocusable(false);
                    psd4.setFocusable(false);
                    psd1.setFocusable(false);
                    psd6.setFocusable(false);

                    psd5.setFocusableInTouchMode(true);
                    psd5.setFocusable(true);
                    psd5.requestFocus();
                } else if (v == psd6) {
                    psd2.setFocusable(false);
                    psd3.setFocusable(false);
                    psd4.setFocusable(false);
                    psd5.setFocusable(false);
                    psd1.setFocusable(false);

                    psd6.setFocusableInTouchMode(true);
                    psd6.setFocusable(true);
                    psd6.requestFocus();
                }
            }
        }
    };

    /**
     * Drives entry: the first character typed into the active box is stored and swapped for a dot,
     * and the dot's own change event then moves focus on.
     */
    public class EditListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Picks the lowest-numbered focusable box as the active one and makes the box after it
            // focusable, so the requestFocus in afterTextChanged has a target.
            if (s.toString().length() == 1) {
                if (psd1.isFocusable()) {
                    psd2.setFocusable(true);
                    psd2.setFocusableInTouchMode(true);
                } else if (psd2.isFocusable()) {
                    psd3.setFocusable(true);
                    psd3.setFocusableInTouchMode(true);
                } else if (psd3.isFocusable()) {
                    psd4.setFocusable(true);
                    psd4.setFocusableInTouchMode(true);
                } else if (psd4.isFocusable()) {
                    psd5.setFocusable(true);
                    psd5.setFocusableInTouchMode(true);
                } else if (psd5.isFocusable()) {
                    psd6.setFocusable(true);
                    psd6.setFocusableInTouchMode(true);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Worked trace for box 1 with btn1 false: typing "5" stores temp1 = "5", sets btn1 and
            // calls setText("·"); that re-enters this watcher with length 1 and btn1 now true, so
            // box 1 is locked and focus goes to box 2, which onTextChanged just made focusable.
            if (s.toString().length() == 1) {
                if (psd1.isFocusable()) {
                    if (btn1){
                       psd1.setFocusable(false);
                        psd2.requestFocus();
                    }else {
                        temp1 = psd1.getText().toString();
                        btn1=true;
                        psd1.setText("·");
                    }
                } else if (psd2.isFocusable()) {
                    if (btn2){
                        psd2.setFocusable(false);
                        psd3.requestFocus();
                    }else {
                        temp2 = psd2.getText().toString();
                        btn2=true;
                        psd2.setText("·");
                    }

                } else if (psd3.isFocusable()) {
                    if (btn3){
                        psd3.setFocusable(false);
                        psd4.requestFocus();
                    }else {
                        temp3 = psd3.getText().toString();
                        btn3=true;
                        psd3.setText("·");
                    }
                } else if (psd4.isFocusable()) {
                    if (btn4){
                        psd4.setFocusable(false);
                        psd5.requestFocus();
                    }else {
                        temp4 = psd4.getText().toString();
                        btn4=true;
                        psd4.setText("·");
                    }
                } else if (psd5.isFocusable()) {
                    if (btn5){
                        psd5.setFocusable(false);
                        psd6.requestFocus();
                    }else {
                        temp5 = psd5.getText().toString();
                        btn5=true;
                        psd5.setText("·");
                    }
                } else if (psd6.isFocusable()) {
                    if (btn6){
                        psd6.setFocusable(false);
                        // Only the sixth box sends focus back to the first rather than forward.
                        psd1.requestFocus();
                    }else {
                        temp6 = psd6.getText().toString();
                        btn6=true;
                        psd6.setText("·");
                    }
                }
            } else {
                // Reached when a box becomes empty, for example from the DEL handler's clear();
                // every box's flag is reset, not just the cleared one, so whichever box is typed
                // into next treats its change as a fresh keystroke.
                btn1 = false;
                btn2 = false;
                btn3 = false;
                btn4 = false;
                btn5 = false;
                btn6 = false;
            }
        }
    }
    // 调用指纹验证接口
    private void FingerAuth() {
        // Runs on the main thread so it can open forms and dialogs; message 0 carries the raw
        // reply in obj, any other code closes the screen, and a 0 with a null obj does nothing.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        MyAddress sendGather = new MyAddress();
                        if (msg.obj != null) {
                            // Turns the raw reply into a result code or message, also filling
                            // sendGather, which is not read afterwards here.
                            String p = DlrSearchNearConnector.getInstance().receivetAddressDelete((String) msg.obj, sendGather);
                            // 081000 is the success code: move to the fingerprint_verify form and
                            // close this one.
                            if (p.equals("081000")) {
                                gotoNextForm(new FormItem("fingerprint_verify"));
                                finish();
                            } else if (p != null && !p.equals("")) {
                                // Any other non-empty result is shown as-is, and the screen stays
                                // open for another try.
                                DialogHint.showPromptDialogBlueBtn(FingerprintIdentificationActivity.this, null, p);
                            } else {
                                // Here p is empty, so it contains no "777" and the E99999 prompt
                                // below is the one shown; its OK closes the screen.
                                if (p.contains("777")){
                                    DialogHint.showPromptDialogBlueBtn(FingerprintIdentificationActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            finish();
                                        }
                                    }, p);
                                }else {DialogHint.showPromptDialog(FingerprintIdentificationActivity.this,
                                        new DialogHint.OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {
                                                finish();
                                            }
                                        },"E99999");
                                }
                            }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        // The task reports its outcome to the handler above; "81001" is passed along with the PIN
        // given to execute.
        AsyncTaskManager getAddress = new AsyncTaskManager(this, "81001", handler, true);
        // String concatenation turns a missing entry into "null": with only temp1 = "5" set, psd
        // is "5nullnullnullnullnull", which the check below replaces with an empty string, so an
        // incomplete PIN is sent as "".
        String psd = temp1 + temp2 + temp3 + temp4 + temp5 + temp6;
        if (psd == null || psd.contains("null")){
            psd = "";
        }
        getAddress.execute(psd);
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Closing on stop means the screen never survives being left, so a half-typed PIN and the
        // stored characters are discarded.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and menu is swallowed; all other keys reach the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        // DEL walks backward from the highest-numbered focusable box, opposite to the watcher's
        // search, and the event still falls through to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // On the last box, btn alternates: with text, the first DEL clears box 6 and sets btn
            // false, and the next steps back to box 5 and sets it true; with box 6 already empty
            // and btn true, one DEL only sets btn false, so two are needed.
            if (psd6.isFocusable()) {
                if (!psd6.getText().toString().equals("")) {
                    psd6.requestFocus();
                    psd6.getText().clear();
                    btn6 = false;
                    temp6 = null;
                    btn = false;
                } else {
                    if (btn == false) {
                        psd6.clearFocus();
                        psd6.setFocusable(false);

                        psd5.setFocusableInTouchMode(true);
                        psd5.getText().clear();
                        btn5 = false;
                        temp5 = null;
                        psd5.requestFocus();
                        btn = true;

                    } else {
                        psd6.getText().clear();
                        btn6 = false;
                        temp6 = null;
                        psd6.requestFocus();
                        btn = false;
                    }
                }
            } else if (psd5.isFocusable()) {
                // For boxes 2 to 5, one DEL locks the current box and moves back, clearing the
                // previous box and its stored character so it can be retyped; the clear also fires
                // its watcher with empty text, resetting all six flags.
                psd5.clearFocus();
                psd5.setFocusable(false);

                psd4.setFocusableInTouchMode(true);
                psd4.getText().clear();
                btn4 = false;
                temp4 = null;
                psd4.requestFocus();
            } else if (psd4.isFocusable()) {
                psd4.clearFocus();
                psd4.setFocusable(false);

                psd3.setFocusableInTouchMode(true);
                psd3.getText().clear();
                btn3 = false;
                temp3 = null;
                psd3.requestFocus();
            } else if (psd3.isFocusable()) {
                psd3.clearFocus();
                psd3.setFocusable(false);

                psd2.setFocusableInTouchMode(true);
                psd2.getText().clear();
                btn2 = false;
                temp2 = null;
                psd2.requestFocus();
            } else if (psd2.isFocusable()) {
                psd2.clearFocus();
                psd2.setFocusable(false);

                psd1.setFocusableInTouchMode(true);
                psd1.getText().clear();
                btn1 = false;
                temp1 = null;
                psd1.requestFocus();
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
