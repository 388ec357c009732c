/*
 * Lets the user pick two dates, a release date and a due date, and save them. Tapping either date
 * field opens a wheel date picker instead of the keyboard. The picked date is written back only
 * when the picker's right-hand button closed it. Saving sends both trimmed strings to an
 * asynchronous request, and the reply code decides which dialog appears. The fields, the picker
 * callbacks and the dismiss listener share the startData and isPress state. Back navigation, by
 * the header icon or the hardware key, opens the personal information form, and the screen
 * finishes whenever it stops.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.view.DatePopupWindow;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.piwik.sdk.extra.TrackHelper;

public class DirverValidityLicnseTopActivity extends BaseFormActivity {
    private String date1;
    private String date2;
    private EditText etrelease_date;
    private EditText etdue_date;
    private Button tvsave;
    /**
     * Date currently shown on the picker wheel, formatted by getTime; the change listener updates
     * it and the dismiss listener copies it into a field.
     */
    private String startData;
    /**
     * Right-hand view of the picker's custom layout, found in its layout callback; openTime wires
     * it as the confirm button.
     */
    private RelativeLayout rightBtn;
    /**
     * Set only by the confirm button and cleared by the dismiss listener, so closing the picker by
     * tapping outside leaves the field unchanged.
     */
    private boolean isPress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated with saved state, the incoming bundle is skipped so the
        // fields keep the text the platform restored.
        if (savedInstanceState != null) {
            return;
        }
        // Initial dates arrive nested under "formParams"; a missing bundle leaves both fields
        // empty.
        Bundle params = getIntent().getExtras().getBundle("formParams");
        if (params != null) {
            date1 = params.getString("date1");
            date2 = params.getString("date2");
            etrelease_date.setText(date1);
            etdue_date.setText(date2);
        }
    }

    @Override
    protected void resetControls() {// 初始化控件
        super.resetControls();
        ImageView ivback = (ImageView) findViewById(R.id.page_back_driver_liences);
        tvsave = (Button) findViewById(R.id.my_driver_save);
        etrelease_date = (EditText) findViewById(R.id.driver_release_date);
        etdue_date = (EditText) findViewById(R.id.driver_due_date);
        ivback.setOnClickListener(this);
        tvsave.setOnClickListener(this);
        etrelease_date.setOnClickListener(this);
        etdue_date.setOnClickListener(this);
        // Without focus the fields never raise the keyboard; a tap goes only to onClick, which
        // opens the picker.
        etrelease_date.setFocusable(false);
        etdue_date.setFocusable(false);
        // Save stays disabled until one of the date fields has been tapped.
        tvsave.setEnabled(false);

    }

    @Override
    public void onClick(View v) {// 点击事件监听
        super.onClick(v);
        FormItem formItem = null;
        switch (v.getId()) {
            case R.id.page_back_driver_liences:
                formItem = new FormItem("personal_information");
                break;
            case R.id.driver_release_date:
                // Any tap on a date field enables save, even if the picker is later dismissed
                // without a choice; "1" tells openTime to use the release title and field.
                tvsave.setEnabled(true);
                etrelease_date.setFocusableInTouchMode(false);
                tvsave.setTextColor(ResourcesCompat.getColor(getResources(), R.color.list_background_white, null));
                openTime("1");
                break;
            case R.id.driver_due_date:
                tvsave.setEnabled(true);
                etdue_date.setFocusableInTouchMode(false);
                tvsave.setTextColor(ResourcesCompat.getColor(getResources(), R.color.list_background_white, null));
                // "2" selects the due-date title and field in openTime.
                openTime("2");
                break;
            case R.id.my_driver_save:
                // The tracking event is sent only when AppMain.onOff equals "1" and a tracker
                // exists; saving proceeds either way.
                if (AppMain.onOff.equals("1") && getTracker() != null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shedingjiashizhengyouxiaoqibaocunshezhi")).title("shedingjiashizhengyouxiaoqibaocunshezhi")
                            .dimension(3, "shedingjiashizhengyouxiaoqibaocunshezhi").with(getTracker());
                }
                SaveDirver();
                break;
            default:
                break;
        }
        if (formItem != null) {
            gotoNextForm(formItem);
        }
    }

    /**
     * 驾驶证有效信息保存
     */
    private void SaveDirver() {
        // The handler is bound to the main looper, so dialogs and finish() run on the UI thread
        // whichever thread posts the reply.
        Handler mHander = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 返回的信息在msg里面。
                switch (msg.what) {
                    // what 0 carries the server reply; any other value just closes the screen.
                    case 0:
                        MyAddress myAddress = new MyAddress();
                        // A what-0 message with a null body does nothing, and the screen stays
                        // open.
                        if (msg.obj != null) {
                            // The reply is parsed into a code string. For "0A3000" a dialog is
                            // shown and the screen finishes on OK. Any other non-empty code is
                            // shown as a message and the screen stays open. An empty code shows
                            // the "E99999" prompt and then finishes.
                            String error = DlrSearchNearConnector.getInstance().receivetDirverSave((String) msg.obj, myAddress);
                            if (error.equals("0A3000")) {
                                DialogHint.showDialogMVNoTitle(DirverValidityLicnseTopActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        finish();
                                    }
                                }, "165841");
                            } else if (!error.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(DirverValidityLicnseTopActivity.this, null, error);
                            } else {
                                DialogHint.showPromptDialog(DirverValidityLicnseTopActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        finish();
                                    }
                                }, "E99999");
                            }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };
        String release_date = etrelease_date.getText().toString().trim();
        String due_date = etdue_date.getText().toString().trim();
        // The request type "A3001" and this handler go to the task, which receives the release
        // date first and the due date second.
        AsyncTaskManager task = new AsyncTaskManager(this, "A3001", mHander, true);
        if (release_date != null && due_date != null) {
            task.execute(release_date, due_date);
        }
    }

    /**
     * 时间选择开始器
     */
    private void openTime(final String index) {
        int year = DatePopupWindow.getYear();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so with year Y the range runs from January 1 of Y-50 to
        // December 31 of Y+50.
        startDate.set(year - 50, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year + 50, 11, 31);
        Calendar selectedDate = Calendar.getInstance();
        // startData is seeded with the current date, so confirming without scrolling writes the
        // current date.
        startData = getTime(selectedDate.getTime());

        final TimePickerView pvStartDate = new TimePickerBuilder(DirverValidityLicnseTopActivity.this, null)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        startData = getTime(date);
                    }
                })
                .setLayoutRes(R.layout.pickerview_start_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = v.findViewById(R.id.pickerview_title);
                        // The same layout serves both fields; only the title text differs by
                        // index.
                        if (index.equals("1")) {
                            tvTitle.setText(R.string.form_my_driver_release_date);
                        } else if (index.equals("2")) {
                            tvTitle.setText(R.string.form_my_driver_due_date);
                        }
                        // This callback overwrites the shared field, so each new picker rebinds
                        // rightBtn to its own layout.
                        rightBtn = v.findViewById(R.id.rel_left);
                    }
                })
                .setRangDate(startDate, endDate)
                .setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_DBDBDB, null))
                .setContentTextSize(20)
                .setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_1A1A1A, null))//设置选中文本的颜色值
                .setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_707070, null))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .setDate(selectedDate)
                .isDialog(false)
                .setOutSideCancelable(true)
                .isAlphaGradient(true)
                .build();
        // The picker closes by a tap outside or by the confirm button, but only the confirm path
        // has set isPress, so only then is the field written.
        pvStartDate.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (isPress) {
                    isPress = false;
                    if (index.equals("1")) {
                        etrelease_date.setText(startData);
                    } else if (index.equals("2")) {
                        etdue_date.setText(startData);
                    }
                }
            }
        });
        // If the layout callback has not found the view, no confirm button is wired, and no choice
        // can be written back.
        if (rightBtn != null) {
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPress = true;
                    pvStartDate.dismiss();
                }
            });
        }
        pvStartDate.show();
    }

    /**
     * 时间格式化
     */
    private String getTime(Date date) {
        // A fixed locale keeps ASCII digits; the pattern gives a four-digit year with zero-padded
        // month and day, such as 0X rather than X.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    /**
     * 点击空白的位置关闭软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the touch still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * With the field at left 100 and top 200, 300 wide and 50 high, right is 400 and bottom 250. A
     * touch at x 50 lies outside, so the method returns true. The comparisons are strict, so a
     * touch exactly on an edge also counts as outside.
     */
    private boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        }
        // The method returns false when nothing has focus or the focused view is not an EditText.
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS does not close a keyboard the user opened explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping always finishes the activity, so it does not stay on the back stack after being
        // hidden.
        finish();
    }

    /**
     * 点击物理返回键触发事件逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key goes to the personal information form, as the header icon
            // does, instead of the default finish.
            gotoNextForm(new FormItem("personal_information"));
            return true;
        }
        // The menu key is consumed and ignored.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            //按下菜单
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
