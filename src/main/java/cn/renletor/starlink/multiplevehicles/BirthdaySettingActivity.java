/*
 * Lets the user choose a birthday on a wheel date picker and save it through an asynchronous
 * request. afterCreate seeds the text field and the shared fields from the "birthday" intent
 * extra. Tapping the field runs openTime, whose picker writes each scrolled date into startData,
 * while isPress records whether the picker closed through its confirm button. The save button
 * passes startData to SaveBirthdayChange, whose main-thread Handler reads the reply, shows a
 * dialog and, on success, returns the new date to the caller.
 */
package cn.renletor.starlink.multiplevehicles;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityBirthdaySettingBinding;
import cn.renletor.starlink.multiplevehicles.model.BirthdaySettingModel;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.DateUtils;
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

/**
 * 多车生日设置
 */
public class BirthdaySettingActivity extends MvBaseActivity<BirthdaySettingModel, ActivityBirthdaySettingBinding> implements View.OnClickListener {

    /**
     * birthDay keeps the value passed in so a rejected pick can fall back to it; startData is the
     * pending yyyy-MM-dd string that is saved.
     */
    private String birthDay, startData;
    /**
     * The passed-in birthday split on "-", used to position the picker.
     */
    private String[] dates;
    /**
     * Confirm button found in the picker's custom layout.
     */
    private RelativeLayout rightBtn;
    /**
     * Set by the confirm button just before it dismisses the picker, so the dismiss listener can
     * tell confirm from an outside-tap cancel.
     */
    private boolean isPress = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_birthday_setting;
    }

    @Override
    protected void afterCreate() {

        // Hands this activity to the binding as its click listener; onClick below dispatches by
        // view id.
        viewDataBind.setOnClickListener(this);
        viewDataBind.textBirthdayEdit.addTextChangedListener(new TextWatcher() {
            String editStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // onTextChanged runs before afterTextChanged, so editStr holds the current text;
                // save is enabled only while the field is non-empty.
                if (!"".equals(editStr)) {
                    viewDataBind.btnBirthdaySave.setEnabled(true);
                } else {
                    viewDataBind.btnBirthdaySave.setEnabled(false);
                }
            }
        });

        Intent intent = getIntent();
        birthDay = intent.getStringExtra("birthday");

        // Only a three-part value such as "1990-05-17" fills the field and startData; otherwise
        // both stay empty and save remains disabled.
        if (birthDay != null && !birthDay.equals("")) {
            dates = birthDay.split("-");
            if (dates.length == 3) {
                viewDataBind.textBirthdayEdit.setText(birthDay);
                startData = birthDay;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_birthday_edit:
                openTime();
                break;
            case R.id.btn_birthday_save:
                // Tracking is sent only when AppMain.onOff is "1" and a tracker exists; the save
                // runs either way.
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shedingshengribaocunshezhi"))
                                .title("shedingshengribaocunshezhi").dimension(3, "shedingshengribaocunshezhi")
                                .with(getTracker());
                    }
                }
                SaveBirthdayChange(startData);
                break;
            case R.id.img_birthday_back:
                finish();
                break;
        }
    }

    private void openTime() {
        // The selectable range runs from 1 January 1900 to 31 December of this year.
        int year = DatePopupWindow.getYear();
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January and 11 in the next line is December.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year, 11, 31);
        //时间选择器 ，自定义布局
        Calendar c;
        if (dates != null && dates.length == 3) {
            c = Calendar.getInstance();
            // Month is reduced by one for Calendar, so "1990-05-17" becomes month index 4; a
            // non-numeric part makes parseInt throw.
            c.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
        } else {
            c = Calendar.getInstance();
            // With no usable initial date the picker opens on today and startData is preset to
            // today, so confirming without scrolling still gives a date.
            startData = getTime(c.getTime());
        }
        TimePickerView pvStartDate;
        pvStartDate = new TimePickerBuilder(this, null)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Every wheel change overwrites startData, so at dismissal it holds the
                        // last date shown.
                        startData = getTime(date);
                    }
                })
                .setLayoutRes(R.layout.pickerview_start_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        final TextView tvTitle = v.findViewById(R.id.pickerview_title);
                        tvTitle.setText(R.string.birthpop_text_title);

                        // rightBtn is read after build() returns; the null check below skips
                        // wiring the confirm click if this callback did not set it.
                        rightBtn = v.findViewById(R.id.rel_left);
                    }
                })
                .setRangDate(startDate, endDate)
                .setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_DBDBDB, null))
                .setContentTextSize(20)
                .setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_1A1A1A, null))
                .setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_707070, null))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2f)
                .setDate(c)
                .isDialog(false)
                .setOutSideCancelable(true)
                .isAlphaGradient(true)
                .build();

        pvStartDate.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object v) {
                // The flag is cleared at once so a later outside-tap dismissal is treated as a
                // cancel.
                if (isPress) {
                    isPress = false;
                    //判断选择的时间是否大于当前时间
                    String currentTime = DateUtils.getTimeNoHour();
                    // A date later than today is rejected: startData falls back to the passed-in
                    // birthday (possibly null), prompt M63001 is shown and the field keeps its
                    // text.
                    if (DateUtils.isDateOneBigger1NoHour(startData, currentTime)) {
                        startData = birthDay;
                        DialogHint.showPromptDialogBlueBtn(BirthdaySettingActivity.this, null, "M63001");
                        return;
                    }
                    viewDataBind.textBirthdayEdit.setText(startData);
                } else {
                    // On cancel the scrolled dates are discarded and startData is resynced with
                    // the field; an empty field gives null, which makes SaveBirthdayChange send
                    // nothing.
                    String shown = viewDataBind.textBirthdayEdit.getText().toString();
                    startData = shown.isEmpty() ? null : shown;
                }
            }
        });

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
     * Produces the same yyyy-MM-dd shape that afterCreate splits, e.g. 17 May 1990 gives
     * "1990-05-17".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    private void SaveBirthdayChange(String data) {
        // Bound to the main looper so dialogs and finish() run on the UI thread; a message with
        // what other than 0 simply closes the activity.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String responseCode = "";
                    MyAddress myAddress = new MyAddress();
                    if (msg.obj != null) {
                        String param = (String) msg.obj;
                        responseCode = DlrSearchNearConnector.
                                getInstance().receivetPersonalBirthdaySave(param, myAddress);

                        // "0A3000" is the success code: after dialog 165842 is acknowledged, the
                        // field's text is returned as "birthdayNew" with RESULT_OK.
                        if (responseCode.equals("0A3000")) {
                            DialogHint.showDialogMVNoTitle(BirthdaySettingActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    Intent intent = new Intent();
                                    intent.putExtra("birthdayNew", viewDataBind.textBirthdayEdit.getText().toString());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }, "165842");
                        } else if (!responseCode.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(BirthdaySettingActivity.this, null, responseCode);
                        } else {
                            DialogHint.showPromptDialog(BirthdaySettingActivity.this, null, "E99999");
                        }
                    }
                } else {
                    finish();
                }
            }
        };

        // The request is tagged "A3001" and carries the date; when data is null nothing is
        // executed, so no reply and no dialog follow.
        AsyncTaskManager asyncTask = new AsyncTaskManager(this, "A3001", handler, true);
        if (data != null) {
            asyncTask.execute(data);
        }
    }
}
