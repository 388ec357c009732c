/*
 * Lets the user choose an insurance expiry date and hands it back to the caller as "yyyy-MM-dd"
 * text. Tapping the date field calls openTime1, which shows a wheel picker. Each wheel movement
 * reformats the choice into startData. When the picker closes, that value goes into the field only
 * if it is on or after the date given by DatePopupWindow; otherwise a hint dialog appears. A text
 * watcher keeps save enabled only while the field has text. Save may log a Piwik screen view, then
 * returns the date with result code 3.
 */
package cn.renletor.starlink.multiplevehicles;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityInsurancetimeSetBinding;
import cn.renletor.starlink.multiplevehicles.model.InsuranceTimeModel;
import cn.renletor.starlink.multiplevehicles.view.MvDateLoopPopupWindw;
import cn.renletor.starlink.util.DialogHint;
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
 * 保险到期时间设置
 */
public class SetInsuranceTimeActivity extends MvBaseActivity<InsuranceTimeModel, ActivityInsurancetimeSetBinding> implements View.OnClickListener {
    /**
     * Holds the most recent picker choice as formatted text. The change listener writes it and the
     * dismiss listener reads it, and it is reset to today whenever the picker opens.
     */
    private String startData;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurancetime_set;
    }

    @Override
    protected void afterCreate() {
        viewDataBind.setOnClickListener(this);
        viewDataBind.textInsurancetimeEdit.addTextChangedListener(new TextWatcher() {
            // Captured in onTextChanged, which fires before afterTextChanged, so the button check
            // works on the field's latest content.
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
                if (!"".equals(editStr)) {
                    viewDataBind.btnInsuranceSave.setEnabled(true);
                } else {
                    viewDataBind.btnInsuranceSave.setEnabled(false);
                }
            }
        });
    }

    /**
     * 打开时间选择器
     */
    private void openTime1() {
        // The range spans ten years before and after the year from MvDateLoopPopupWindw: a year Y
        // gives 1 January of Y-10 through 31 December of Y+10, with Calendar's zero-based months
        // (0 January, 11 December).
        int year = MvDateLoopPopupWindw.getYear();
        Calendar startDate = Calendar.getInstance();
        startDate.set(year - 10, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year + 10, 11, 31);

        Calendar selectedDate = Calendar.getInstance();

        // Starting from today means a picker closed untouched still offers today's date to the
        // checks in onDismiss.
        startData = getTime(selectedDate.getTime());
        TimePickerView timePickerView = new TimePickerBuilder(this, null).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

                startData = getTime(date);
            }
        }).setLayoutRes(R.layout.pickerview_start_date, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView title = v.findViewById(R.id.pickerview_title);
                title.setText(R.string.mv_insurance_info3);
            }
        })
                .setRangDate(startDate, endDate)
                .setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_DBDBDB, null))
                .setContentTextSize(20)
                .setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_1A1A1A, null)) //设置选中项文字颜色
                .setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_707070, null))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2)
                .setDate(selectedDate)
                .isDialog(false)//是否显示为对话框样式
                .setOutSideCancelable(true)
                .isAlphaGradient(true).build();

        // Dismissal, not each wheel change, is the point where the chosen date is checked and
        // written to the field.
        timePickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Guards against an unset value; text from getTime always has two dashes, so the
                // split below yields exactly year, month and day.
                if (null == startData || startData.equals("") ||!startData.contains("-")){
                    return;
                }
                // The month here is 1 to 12, as "MM" formats it. The fields are compared in order
                // year, month, day against DatePopupWindow, and each later field is looked at only
                // when the earlier ones are equal. Choosing today's date passes through the day >=
                // check.
                String[] s = startData.split("-");
                int year = Integer.parseInt(s[0]);
                int month = Integer.parseInt(s[1]);
                int day = Integer.parseInt(s[2]);
                if (year > DatePopupWindow.getYear()) {
                    viewDataBind.textInsurancetimeEdit.setText(startData);
                } else if (year == DatePopupWindow.getYear()) {
                    if (month > DatePopupWindow.getMonth()) {
                        viewDataBind.textInsurancetimeEdit.setText(startData);
                    } else if (month == DatePopupWindow.getMonth()) {
                        if (day >= DatePopupWindow.getDay()) {
                            viewDataBind.textInsurancetimeEdit.setText(startData);
                        } else {
                            // In every rejected branch the same hint "M63002" is shown and the
                            // field keeps its old text.
                            DialogHint.showDialogMVNoTitle(SetInsuranceTimeActivity.this, null, "M63002");
                        }
                    } else {
                        DialogHint.showDialogMVNoTitle(SetInsuranceTimeActivity.this, null, "M63002");
                    }
                } else {
                    DialogHint.showDialogMVNoTitle(SetInsuranceTimeActivity.this, null, "M63002");
                }
            }
        });
        timePickerView.show();
    }

    /**
     * 格式化时间
     */
    private String getTime(Date date) {
        // A formatter is created per call. The fixed locale keeps the digits and dashes the same
        // on any device, and the split in onDismiss depends on that.
        java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_insurancetime_edit:
                openTime1();
                break;
                case R.id.img_mv_insurance_back:
                finish();
                break;
            case R.id.btn_insurance_save:
                // Logged only when AppMain.onOff is "1" and getTracker() is non-null. Because this
                // runs before the empty check, a tap on save is recorded even if nothing is
                // returned.
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/baoxianshijianbaocun")).
                                title("baoxianshijianbaocun").dimension(4,"baoxianshijianbaocun").with(getTracker());
                    }
                }
                // With no date chosen the activity closes without setResult, so the caller
                // receives RESULT_CANCELED and no extra.
                if ("".equals(viewDataBind.textInsurancetimeEdit.getText().toString())) {
                    finish();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("insuranceTime", viewDataBind.textInsurancetimeEdit.getText().toString());
                // Result code 3 is returned instead of RESULT_OK, in line with the plate (1) and
                // inspection (2) editors.
                setResult(3, intent);
                finish();
                break;
        }
    }
}
