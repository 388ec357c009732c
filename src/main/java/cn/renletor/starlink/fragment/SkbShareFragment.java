/*
 * Drives a shared trip form that serves two hosts: a car-lending screen and a service-appointment
 * screen. The host's class name, stored in activity during attach, decides which rows are shown,
 * which labels are set and which dialogs open. When the host's change field is "1", the form is
 * filled from the host's bundle1 in edit mode. Address rows open an address form through
 * ActivityFactory and set StartOrEnd, and SetAddressText later writes the returned text into the
 * row that StartOrEnd names. Time rows open dialogs from AlertDialogManager that are seeded with
 * today's date and a Monday-based weekday index.
 */
package cn.renletor.starlink.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.SkbLendingCarActivity;
import cn.renletor.starlink.activity.SkbServiceAppointmentActivity;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.skb.AlertDialogManager;
import cn.renletor.starlink.util.skb.LocationAndUTC;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SkbShareFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, set in onAttach. onViewCreated and every click handler compare its class
     * name to pick a branch, so it must be set before the view is created, which the fragment
     * lifecycle ensures.
     */
    public Activity activity;

    public ConstraintLayout mAppointmentTimeCL, mConnectPhoneCL, mServiceMoneyCL;
    public RelativeLayout mTransportInformationTaskCarAddressCL, mTransportInformationAlsoCarAddressCL;
    public ConstraintLayout mTransportInformationStartTimeCL, mTransportInformationEndTImeCL,
            mTransportInformationTaskCarStopAddressCL, mTransportInformationAlsoCarStopAddressCL;
    public ImageView mBlackLine0, mBlackLine1, mBlackLine;
    public EditText mTransportInformationNoteValueText;
    public TextView mTransportInformationEndTimeValueText,
            mConnectPhoneValueText,
            mTransportInformationAlsoCarAddressValueText,
            mTransportInformationTitle,
            mTransportInformationStartTimeValueText,
            mServiceMoneyValueText, mAppointmentTimeValueText,
            mTransportInformationTaskCarAddressValueText;
    public EditText mTransportInformationTaskCarStopAddressValueText, mTransportInformationAlsoCarStopAddressValueText;
    /**
     * Holds the local "yyyy-MM-dd HH:mm" appointment time written by ServiceAppointment, the same
     * text that fills the appointment row. It stays empty unless that method ran.
     */
    public String sr="";
    /**
     * Marks which address row was clicked last: 0 for the take-car address, 1 for the return
     * address. It starts at -1, and while it is -1 SetAddressText ignores its input.
     */
    public int StartOrEnd=-1;

    /**
     * Inflates the shared layout with attachToRoot false, so the fragment machinery, not the
     * inflater, adds the view to container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_skb_car_sharing, container, false);
    }

    /**
     * Binds every view, then configures the form for the host type. All the fields bound here are
     * used later by the fill and click methods.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mBlackLine = (ImageView) view.findViewById(R.id.BlackLine);
        mBlackLine0 = (ImageView) view.findViewById(R.id.BlackLine0);
        mBlackLine1 = (ImageView) view.findViewById(R.id.BlackLine1);
        mTransportInformationTitle = (TextView) view.findViewById(R.id.TransportInformationTitle);
        mTransportInformationNoteValueText = (EditText) view.findViewById(R.id.TransportInformationNoteValueText);
        mTransportInformationStartTimeCL = (ConstraintLayout) view.findViewById(R.id.TransportInformationStartTimeCL);
        mTransportInformationStartTimeValueText = (TextView) view.findViewById(R.id.TransportInformationStartTimeValueText);
        mTransportInformationEndTImeCL = (ConstraintLayout) view.findViewById(R.id.TransportInformationEndTImeCL);
        mTransportInformationEndTimeValueText = (TextView) view.findViewById(R.id.TransportInformationEndTimeValueText);

        mTransportInformationTaskCarAddressCL = (RelativeLayout) view.findViewById(R.id.TransportInformationTaskCarAddressCL);
        mTransportInformationTaskCarAddressValueText = (TextView) view.findViewById(R.id.TransportInformationTaskCarAddressValueText);
        mTransportInformationTaskCarStopAddressCL = (ConstraintLayout) view.findViewById(R.id.TransportInformationTaskCarStopAddressCL);
        mTransportInformationTaskCarStopAddressValueText = (EditText) view.findViewById(R.id.TransportInformationTaskCarStopAddressValueText);

        mTransportInformationAlsoCarAddressCL = (RelativeLayout) view.findViewById(R.id.TransportInformationAlsoCarAddressCL);
        mTransportInformationAlsoCarAddressValueText = (TextView) view.findViewById(R.id.TransportInformationAlsoCarAddressValueText);
        mTransportInformationAlsoCarStopAddressCL = (ConstraintLayout) view.findViewById(R.id.TransportInformationAlsoCarStopAddressCL);
        mTransportInformationAlsoCarStopAddressValueText = (EditText) view.findViewById(R.id.TransportInformationAlsoCarStopAddressValueText);

        // The appointment-time row is bound to the DealershipAndChargingPileCL id, and onClick's
        // first case matches that id.
        mAppointmentTimeCL = (ConstraintLayout) view.findViewById(R.id.DealershipAndChargingPileCL);
        mAppointmentTimeValueText = (TextView) view.findViewById(R.id.AppointmentTimeValueText);
        mConnectPhoneCL = (ConstraintLayout) view.findViewById(R.id.ConnectPhoneCL);
        mConnectPhoneValueText = (TextView) view.findViewById(R.id.ConnectPhoneValueText);
        mServiceMoneyCL = (ConstraintLayout) view.findViewById(R.id.ServiceMoneyCL);
        mServiceMoneyValueText = (TextView) view.findViewById(R.id.ServiceMoneyValueText);

        // Car-lending host: hides the appointment, phone and fee rows and shows the start and end
        // time rows. A host of any other class matches neither branch and keeps the layout's
        // default visibilities, but it still gets the click listeners below.
        if (activity.getClass().getName().equals("cn.renletor.starlink.activity.SkbLendingCarActivity")) {
            mAppointmentTimeCL.setVisibility(View.GONE);
            mConnectPhoneCL.setVisibility(View.GONE);
            mServiceMoneyCL.setVisibility(View.GONE);

            mTransportInformationTitle.setVisibility(View.VISIBLE);
            mTransportInformationStartTimeCL.setVisibility(View.VISIBLE);
            mTransportInformationEndTImeCL.setVisibility(View.VISIBLE);
            mBlackLine.setVisibility(View.GONE);
            mBlackLine0.setVisibility(View.VISIBLE);
            mBlackLine1.setVisibility(View.VISIBLE);
            // In edit mode, the UTC start and end strings from bundle1 go through utcToLocal and
            // are then formatted with seconds. LendingCarChange later trims them to minutes
            // through timeFormate.
            if (((SkbLendingCarActivity) activity).change.equals("1")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                LendingCarChange(sdf.format(LocationAndUTC.utcToLocal(((SkbLendingCarActivity) activity).bundle1.getString("startTime"))),
                        sdf.format(LocationAndUTC.utcToLocal(((SkbLendingCarActivity) activity).bundle1.getString("endTime"))),
                        ((SkbLendingCarActivity) activity).bundle1.getString("takeCar"),
                        ((SkbLendingCarActivity) activity).bundle1.getString("takeCarDetailed"),
                        ((SkbLendingCarActivity) activity).bundle1.getString("alsoCar"),
                        ((SkbLendingCarActivity) activity).bundle1.getString("alsoCarDetailed"),
                        ((SkbLendingCarActivity) activity).bundle1.getString("note"));
            }
            ((TextView) view.findViewById(R.id.TransportInformationEndTImeText)).setText("还车时间:");
            ((ImageView) view.findViewById(R.id.ServiceNoteIcon)).setVisibility(View.GONE);
            // Moves the note label by building new LinearLayout params from its current ones,
            // which keeps its width and height, and setting the left and top margins from
            // Util.dip2px with 27 and 10.
            TextView tv = (TextView) view.findViewById(R.id.TransportInformationNoteText);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tv.getLayoutParams());
            layoutParams.setMargins(Util.dip2px(getActivity(), 27f), Util.dip2px(getActivity(), 10f), 0, 0);
            tv.setLayoutParams(layoutParams);
        } else if (activity.getClass().getName().equals("cn.renletor.starlink.activity.SkbServiceAppointmentActivity")) {
            // Service-appointment host: this is the mirror of the lending layout. Appointment,
            // phone and fee rows are visible, the time rows are hidden, and a different set of
            // divider lines shows.
            mTransportInformationNoteValueText.setHint("可填入希望还车时间");
            mAppointmentTimeCL.setVisibility(View.VISIBLE);
            mConnectPhoneCL.setVisibility(View.VISIBLE);
            mServiceMoneyCL.setVisibility(View.VISIBLE);

            ImageView TaskAddressIcon = view.findViewById(R.id.TransportInformationTaskCarAddressIcon);
            ImageView TaskAlsoCarAddressIcon = view.findViewById(R.id.TransportInformationAlsoCarAddressIcon);
            TaskAddressIcon.setImageResource(R.drawable.skb_address);
            TaskAlsoCarAddressIcon.setImageResource(R.drawable.skb_address);

            mTransportInformationTitle.setVisibility(View.GONE);
            mTransportInformationStartTimeCL.setVisibility(View.GONE);
            mTransportInformationEndTImeCL.setVisibility(View.GONE);
            mBlackLine.setVisibility(View.VISIBLE);
            mBlackLine0.setVisibility(View.GONE);
            mBlackLine1.setVisibility(View.GONE);
            // In edit mode, fills the form from bundle1. If "amount" is missing, Bundle.getDouble
            // gives 0.0, which shows as "0.00".
            if (((SkbServiceAppointmentActivity) activity).change.equals("1")) {
                ServiceAppointment(((SkbServiceAppointmentActivity) activity).bundle1.getString("erstimatedStartDate"),
                        ((SkbServiceAppointmentActivity) activity).bundle1.getString("fromAddress"),
                        ((SkbServiceAppointmentActivity) activity).bundle1.getString("returnAddress"),
                        ((SkbServiceAppointmentActivity) activity).bundle1.getString("phone"),
                        ((SkbServiceAppointmentActivity) activity).bundle1.getString("memo"),
                        ((SkbServiceAppointmentActivity) activity).bundle1.getDouble("amount"));
            }

            //添加监听事件
            mAppointmentTimeValueText.addTextChangedListener(textWatcher);
            // Together with the appointment-time watcher just above, any change to the time or
            // either address makes the host recheck its service charge. They are added only in
            // this branch, which is what keeps the cast inside textWatcher valid.
            mTransportInformationTaskCarAddressValueText.addTextChangedListener(textWatcher);
            mTransportInformationAlsoCarAddressValueText.addTextChangedListener(textWatcher);
        }

        // These listeners are set for both hosts. Rows that a branch hid cannot be clicked, and
        // LendingCarChange disables some rows afterwards.
        mTransportInformationStartTimeCL.setOnClickListener(this);
        mTransportInformationEndTImeCL.setOnClickListener(this);
        mAppointmentTimeCL.setOnClickListener(this);
        mTransportInformationTaskCarAddressCL.setOnClickListener(this);
        mTransportInformationAlsoCarAddressCL.setOnClickListener(this);
    }

    /**
     * Reacts only after the text has changed, by asking the host to recheck its service charge. It
     * casts activity to SkbServiceAppointmentActivity, so it may only be attached to views under
     * that host.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        //当TextView发生变化时执行的操作
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        //当TextView中的文字改变之前执行的操作
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        //当TextView中的文字改变后执行的操作
        @Override
        public void afterTextChanged(Editable s) {
            ((SkbServiceAppointmentActivity) activity).checkServiceChargeInfo();
        }
    };


    /**
     * Both attach overloads store the host, so the field is set whichever attach path the platform
     * takes. It is stored before super is called.
     */
    @Override
    public void onAttach(Context context) {
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onAttach( Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Writes an address into the row picked by the last address click. For example, after the
     * return-address row is clicked, StartOrEnd is 1 and the text goes to the return address
     * field.
     */
    public void SetAddressText(String addressstring)
    {
        if(StartOrEnd==0)
        {
            mTransportInformationTaskCarAddressValueText.setText(addressstring);
        }else if(StartOrEnd==1)
        {
            mTransportInformationAlsoCarAddressValueText.setText(addressstring);
        }
    }


    /**
     * Fills the lending form for editing. The start time, the take-car address row and its detail
     * field are disabled, while the end time, return address and note stay editable. Both times
     * must arrive as "yyyy-MM-dd HH:mm:ss".
     */
    public void LendingCarChange(String startTime, String endTime,
                                 String takeCar, String takeCarDetailed,
                                 String alsoCar, String alsoCarDetailed,
                                 String note) {
        // Disabling the start row only blocks its click. The text is still set on the next line.
        mTransportInformationStartTimeCL.setEnabled(false);
        mTransportInformationStartTimeValueText.setText(timeFormate(startTime));

        mTransportInformationEndTimeValueText.setText(timeFormate(endTime));

        mTransportInformationTaskCarAddressCL.setEnabled(false);
        mTransportInformationTaskCarAddressValueText.setText(takeCar);

        // The take-car detail is an EditText, so it is disabled directly and cannot be typed into,
        // unlike the return detail below.
        mTransportInformationTaskCarStopAddressValueText.setEnabled(false);
        mTransportInformationTaskCarStopAddressValueText.setText(takeCarDetailed);
        mTransportInformationTaskCarStopAddressValueText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));

        // The return address row stays enabled, so the user can still pick a new return address in
        // edit mode.
        mTransportInformationAlsoCarAddressValueText.setText(alsoCar);

        mTransportInformationAlsoCarStopAddressValueText.setText( alsoCarDetailed);
        mTransportInformationAlsoCarStopAddressValueText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));

        mTransportInformationNoteValueText.setText( note);
        mTransportInformationNoteValueText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
    }

    /**
     * Re-renders a "yyyy-MM-dd HH:mm:ss" string at minute precision by parsing it and formatting
     * again. For example, "… 10:15:42" becomes "… 10:15".
     */
    private String timeFormate(String prams) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // A parse failure is only printed, and date then stays null when it reaches the format
            // call below.
            date = sdf1.parse(prams);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return (sdf2.format(date));
    }


    /**
     * Fills the appointment form for editing. The UTC time becomes local minute text, each address
     * splits into a main part and a detail part, and the phone, fee and note are set.
     */
    public void ServiceAppointment(String utcStr,
                                   String job1Str,
                                   String job2Str,
                                   String phoneEdit,
                                   String note,
                                   double moneyLuo) {
        // 将UTC时间字符串转换为本地时间
        String txtUTCDateStr = utcStr;
        // Converts the UTC string to a local Date. The same millisecond value then sets both sr
        // and the visible appointment time.
        Date date = LocationAndUTC.utcToLocal(txtUTCDateStr);
        sr = getStrTime(date.getTime());
        mAppointmentTimeValueText.setText(getStrTime(date.getTime()));

        // 地址格式为 "地址|详细地址"
        if (null != job1Str && job1Str.contains("|")) {
            // The text before the first "|" is the address and the text after it is the detail.
            // For example, "Main St|Gate 3" gives "Main St" and "Gate 3".
            mTransportInformationTaskCarAddressValueText.setText(job1Str.split("\\|")[0]);
            // The -1 limit keeps trailing empty parts. With it, "Main St|" splits into ["Main St",
            // ""] and index 1 is an empty detail, while without it the array would have one
            // element. Input with no "|" goes whole into the address field.
            mTransportInformationTaskCarStopAddressValueText.setText(job1Str.split("\\|", -1)[1]);
        } else if (null != job1Str) {
            mTransportInformationTaskCarAddressValueText.setText(job1Str);
        }
        // The detail text is set to black even when no detail was present.
        mTransportInformationTaskCarStopAddressValueText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));

        // The return address follows the same "address|detail" rule as the take-car address above.
        // A null string leaves both return fields unchanged.
        if (null != job2Str && job2Str.contains("|")) {
            mTransportInformationAlsoCarAddressValueText.setText(job2Str.split("\\|")[0]);
            mTransportInformationAlsoCarStopAddressValueText.setText(job2Str.split("\\|", -1)[1]);
        } else if (null != job2Str) {
            mTransportInformationAlsoCarAddressValueText.setText(job2Str);
        }
        mTransportInformationAlsoCarStopAddressValueText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));

        mConnectPhoneValueText.setText(phoneEdit);
        mTransportInformationAlsoCarStopAddressValueText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));

        //钱数
        DecimalFormat df = new DecimalFormat("######0.00");
        // The pattern pads to two decimals and adds no grouping. For example, 1234 shows "1234.00"
        // and 0.5 shows "0.50". The host check below sets the same text and colour in both
        // branches.
        mServiceMoneyValueText.setText(df.format(moneyLuo));
        if (activity.getClass().getName().equals("cn.renletor.starlink.activity.SkbServiceAppointmentActivity")) {
            mServiceMoneyValueText.setText(df.format(moneyLuo));
            mServiceMoneyValueText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
        } else {
            mServiceMoneyValueText.setText(df.format(moneyLuo));
            mServiceMoneyValueText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
        }

        // The note is set last and turned black like the other filled fields.
        mTransportInformationNoteValueText.setText(note);
        mTransportInformationNoteValueText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));

    }



    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone, dropping
     * seconds.
     */
    public static String getStrTime(long cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(cc_time));
    }

    /**
     * Routes row clicks to the matching dialog or address form. Clicks are acted on only when
     * Utils.isFastClick() returns true.
     */
    @Override
    public void onClick(View v) {
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                // This id belongs to mAppointmentTimeCL, the appointment-time row, despite its
                // name.
                case R.id.DealershipAndChargingPileCL://预约时间
                    showDealershipAndChargingPileCL();
                    break;
                case R.id.TransportInformationAlsoCarAddressCL://还车地址
                    showTransportInformationAlsoCarAddressCL();
                    break;
                case R.id.TransportInformationEndTImeCL://结束时间
                    showTransportInformationEndTImeCL();
                    break;
                case R.id.TransportInformationStartTimeCL://开始时间
                    showTransportInformationStartTimeCL();
                    break;
                case R.id.TransportInformationTaskCarAddressCL://取车地址
                    showTransportInformationTaskCarAddressCL();
                    break;
            }
        }
    }


    //============================================点击开始===================================================
    private void showTransportInformationAlsoCarAddressCL() {
        //租车业务
        if (activity.getClass().getName().equals("cn.renletor.starlink.activity.SkbLendingCarActivity")) {
            // Records the return row before leaving, so the address that comes back goes to the
            // return field. Lending passes "useredittext" "0" and service passes "1", and both
            // pass "state" "1".
            StartOrEnd=1;
            FormItem formn = new FormItem("useraddress");
            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formn);
            bundle.putString("useredittext", "0");
            bundle.putString("state", "1");
            ActivityFactory.getInstance().gotoNextForm(activity, bundle);
        } else if (activity.getClass().getName().equals("cn.renletor.starlink.activity.SkbServiceAppointmentActivity")) {
            //这个是服务预约的出行地址
            StartOrEnd=1;
            // Same return-address form as the lending branch, differing only in the "useredittext"
            // value.
            FormItem formn = new FormItem("useraddress");
            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formn);
            bundle.putString("useredittext", "1");
            bundle.putString("state", "1");
            ActivityFactory.getInstance().gotoNextForm(activity, bundle);
        }
    }

    /**
     * Mirror of the return-address handler for the take-car row. It sets StartOrEnd to 0 and
     * "state" to "0", and "useredittext" again depends on the host.
     */
    private void showTransportInformationTaskCarAddressCL() {
        //租车业务
        if (activity.getClass().getName().equals("cn.renletor.starlink.activity.SkbLendingCarActivity")) {
            // Set before navigating, because SetAddressText reads it when the chosen address comes
            // back.
            StartOrEnd=0;
            FormItem formn = new FormItem("useraddress");
            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formn);
            bundle.putString("useredittext", "0");
            bundle.putString("state", "0");
            ActivityFactory.getInstance().gotoNextForm(activity, bundle);
        } else if (activity.getClass().getName().equals("cn.renletor.starlink.activity.SkbServiceAppointmentActivity")) {
            //这个是服务预约的出行地址
            StartOrEnd=0;
            FormItem formn = new FormItem("useraddress");
            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formn);
            bundle.putString("useredittext", "1");
            bundle.putString("state", "0");
            ActivityFactory.getInstance().gotoNextForm(activity, bundle);
        }
    }

    /**
     * Opens the special time dialog for the appointment time. The dialog gets this fragment, the
     * appointment TextView, today's year, month and day, and a weekday index.
     */
    private void showDealershipAndChargingPileCL() {
        // The dialog content is inflated with a null parent, because it is not part of the
        // fragment's hierarchy.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_skb_time,null);
        Date date = new Date();
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        String yearString=sdfYear.format(date);
        String monthString=sdfMonth.format(date);
        String dayString=sdfDay.format(date);
        SimpleDateFormat sdfWeek = new SimpleDateFormat("EEEE");
        String WeekString = sdfWeek.format(date);
        // Maps the full weekday name to an index from 0 for Monday to 6 for Sunday. The cases
        // match only Chinese names, so under a locale that yields other names the default branch
        // logs the error and the index stays 0.
        int positon=0;
        switch (WeekString){
            case "星期一":
                positon=0;
                break;
            case "星期二":
                positon=1;
                break;
            case "星期三":
                positon=2;
                break;
            case "星期四":
                positon=3;
                break;
            case "星期五":
                positon=4;
                break;
            case "星期六":
                positon=5;
                break;
            case "星期日":
                positon=6;
                break;
            default:
                Log.e("错误","星期问题");
                break;
        }

        // Integer.parseInt removes leading zeros from the two-digit fields, so "03" becomes month
        // 3.
        AlertDialogManager.OpenTimeDialogSpecial(activity, this, view, mAppointmentTimeValueText, Integer.parseInt(yearString),
                Integer.parseInt(monthString), Integer.parseInt(dayString), positon, 20,"预约时间");
    }

    /**
     * Opens the end-time dialog that writes into the end-time field, seeded like the other time
     * dialogs. Only the title differs by host.
     */
    private void showTransportInformationEndTImeCL() {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_skb_time,null);
        Date date = new Date();
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        String yearString=sdfYear.format(date);
        String monthString=sdfMonth.format(date);
        String dayString=sdfDay.format(date);
        SimpleDateFormat sdfWeek = new SimpleDateFormat("EEEE");
        String WeekString = sdfWeek.format(date);
        int positon=0;
        switch (WeekString){
            case "星期一":
                positon=0;
                break;
            case "星期二":
                positon=1;
                break;
            case "星期三":
                positon=2;
                break;
            case "星期四":
                positon=3;
                break;
            case "星期五":
                positon=4;
                break;
            case "星期六":
                positon=5;
                break;
            case "星期日":
                positon=6;
                break;
            default:
                Log.e("错误","星期问题");
                break;
        }
        // Lending titles the dialog "还车时间", matching the label set in onViewCreated. Service uses
        // "结束时间", though that host hides the end row.
        if (activity.getClass().getName().equals("cn.renletor.starlink.activity.SkbLendingCarActivity")) {
            AlertDialogManager.OpenTimeDialog(activity, view, mTransportInformationEndTimeValueText, Integer.parseInt(yearString),
                    Integer.parseInt(monthString), Integer.parseInt(dayString), positon, 20,"还车时间");
        } else if (activity.getClass().getName().equals("cn.renletor.starlink.activity.SkbServiceAppointmentActivity")) {
            AlertDialogManager.OpenTimeDialog(activity, view, mTransportInformationEndTimeValueText, Integer.parseInt(yearString),
                    Integer.parseInt(monthString), Integer.parseInt(dayString), positon, 20,"结束时间");
        }
    }
    /**
     * Opens the start-time dialog. Its listener writes the chosen time and, for the lending host,
     * also fills the end time.
     */
    private void showTransportInformationStartTimeCL() {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_skb_time,null);
        Date date = new Date();
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        String yearString=sdfYear.format(date);
        String monthString=sdfMonth.format(date);
        String dayString=sdfDay.format(date);
        SimpleDateFormat sdfWeek = new SimpleDateFormat("EEEE");
        String WeekString = sdfWeek.format(date);
        int positon=0;
        switch (WeekString){
            case "星期一":
                positon=0;
                break;
            case "星期二":
                positon=1;
                break;
            case "星期三":
                positon=2;
                break;
            case "星期四":
                positon=3;
                break;
            case "星期五":
                positon=4;
                break;
            case "星期六":
                positon=5;
                break;
            case "星期日":
                positon=6;
                break;
            default:
                Log.e("错误","星期问题");
                break;
        }
        // The anonymous listener receives the picked time as text and sets the start field itself,
        // instead of handing a TextView to the dialog as the end-time method does.
        AlertDialogManager.OpenTimeDialog(activity, view, new AlertDialogManager.DialogListener() {
            @Override
            public void setTime(String time) {
                mTransportInformationStartTimeValueText.setText(time);

                // 租车时结束时间默认为开始时间后一天减一分钟
                if ("cn.renletor.starlink.activity.SkbLendingCarActivity".equals(activity.getClass().getName())) {
                    // The pattern must match the dialog's output. Text without minute precision in
                    // this layout fails to parse, and the end time is then left unchanged.
                    SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    try {
                        Date date = sdfTime.parse(time);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Adds one day and then subtracts one minute. For example, a start at
                        // 09:30 gives an end at 09:29 the next day, and Calendar carries across
                        // month and year ends.
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        calendar.add(Calendar.MINUTE, -1);
                        String newDate = sdfTime.format(calendar.getTime());
                        mTransportInformationEndTimeValueText.setText(newDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }},Integer.parseInt(yearString),
                Integer.parseInt(monthString), Integer.parseInt(dayString), positon, 20,
                "开始时间");

    }


}
