/*
 * Lets the user pick a vehicle inspection due date and returns it to the caller as "yyyy-MM-dd"
 * text. Tapping the date field calls openTime1, which opens a wheel picker. Each wheel change is
 * formatted into startData. When the picker is dismissed, that value is copied into the field only
 * if it is not earlier than the date given by DatePopupWindow; otherwise a hint dialog appears. A
 * text watcher enables save while the field is non-empty. Save optionally logs a Piwik screen
 * view, then returns the text with result code 2.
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
import cn.renletor.starlink.databinding.ActivityInspecttimeSetBinding;
import cn.renletor.starlink.multiplevehicles.model.InspectTimeModel;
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
 * 车检到期时间设置
 */
public class SetInspectTimeActivity extends MvBaseActivity<InspectTimeModel, ActivityInspecttimeSetBinding> implements View.OnClickListener {

    /**
     * The date last chosen, already formatted by getTime. The selection listener writes it and the
     * dismiss listener reads it, and openTime1 resets it to today each time the picker opens.
     */
    private String startData;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspecttime_set;
    }

    @Override
    protected void afterCreate() {
        viewDataBind.setOnClickListener(this);
        viewDataBind.textInspecttimeEdit.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged before afterTextChanged runs, so the emptiness check reflects
            // the field's current text.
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
                    viewDataBind.btnInspecttimeSave.setEnabled(true);
                } else {
                    viewDataBind.btnInspecttimeSave.setEnabled(false);
                }
            }
        });
    }

    /**
     * 打开时间选择器
     */
    private void openTime1() {
        // The picker range runs ten years either side of the year from MvDateLoopPopupWindw. A
        // year Y gives 1 January of Y-10 through 31 December of Y+10; Calendar months are
        // zero-based, so 0 is January and 11 is December.
        int year = MvDateLoopPopupWindw.getYear();
        Calendar startDate = Calendar.getInstance();
        startDate.set(year - 10, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year + 10, 11, 31);

        Calendar selectedDate = Calendar.getInstance();

        // Seeded with today, so closing the picker without moving a wheel still gives a date, and
        // that date reaches the checks in onDismiss.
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
                title.setText(R.string.mv_inspect_info3);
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

                timePickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Skips parsing when no dash-separated value exists; getTime's pattern always
                // gives three dash-separated parts, so the split below yields indexes 0 to 2.
                if (null == startData || startData.equals("") ||!startData.contains("-")){
                    return;
                }
                // The parts are year, month (1 to 12, as "MM" formats) and day. They are compared
                // field by field against DatePopupWindow: year first, then month, then day. A
                // larger year or month is accepted outright, and the same day is accepted by the
                // >=.
                String[] s = startData.split("-");
                int year = Integer.parseInt(s[0]);
                int month = Integer.parseInt(s[1]);
                int day = Integer.parseInt(s[2]);
                if (year > DatePopupWindow.getYear()) {
                    viewDataBind.textInspecttimeEdit.setText(startData);
                } else if (year == DatePopupWindow.getYear()) {
                    if (month > DatePopupWindow.getMonth()) {
                        viewDataBind.textInspecttimeEdit.setText(startData);
                    } else if (month == DatePopupWindow.getMonth()) {
                        if (day >= DatePopupWindow.getDay()) {
                            viewDataBind.textInspecttimeEdit.setText(startData);
                        } else {
                            // In every rejected case the hint "M63002" is shown and the field
                            // keeps its previous text.
                            DialogHint.showDialogMVNoTitle(SetInspectTimeActivity.this, null, "M63002");
                        }
                    } else {
                        DialogHint.showDialogMVNoTitle(SetInspectTimeActivity.this, null, "M63002");
                    }
                } else {
                    DialogHint.showDialogMVNoTitle(SetInspectTimeActivity.this, null, "M63002");
                }
            }
        });
        timePickerView.show();
    }

    /**
     * 格式化时间
     */
    private String getTime(Date date) {
        // A new formatter is built on each call. The fixed locale keeps the output free of the
        // device's language settings, and the dash split in onDismiss relies on that.
        java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_inspecttime_edit:
                openTime1();
                break;
            case R.id.img_mv_inspect_back:
                finish();
                break;
            case R.id.btn_inspecttime_save:
                // Tracking runs only when AppMain.onOff is "1" and a tracker exists. It happens
                // before the empty check, so a save tap is logged even when nothing is returned.
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/nianjianshijianbaocun")).
                                title("nianjianshijianbaocun").dimension(4,"nianjianshijianbaocun").with(getTracker());
                    }
                }
                // An empty field finishes without setResult, so the caller gets the default
                // RESULT_CANCELED and no extra.
                if ("".equals(viewDataBind.textInspecttimeEdit.getText().toString())) {
                    finish();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("inspectTime", viewDataBind.textInspecttimeEdit.getText().toString());
                // The code 2 is used in place of RESULT_OK; across these screens the plate editor
                // returns 1, this one 2 and the insurance one 3.
                setResult(2, intent);
                finish();
                break;
        }
    }
}
