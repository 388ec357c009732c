/*
 * Shows a vehicle health report: when the view is created, and again each time the fragment is
 * un-hidden, it sends an XML request through AsyncTaskManager and handles the reply on the main
 * thread. The parsed HealthHanderReportMoudle drives three areas: a warning bar, a scrollable list
 * of fault rows, and four maintenance rows (oil, brake fluid, washer fluid, tire pressure).
 * ReportAssignment fills the shared fields count, types, dates and state, then hands them to Fault
 * and Maintenance in that order. initView must run before any rendering, because every render
 * method uses the views it binds. Each reply first clears the previous fault rows through unFault,
 * so refreshes replace the list rather than append to it.
 */
package cn.renletor.starlink.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.CarHealthDiagnosisReportActivity;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.health_hander.HealthHander;
import cn.renletor.starlink.moudle.HealthHanderReportMoudle;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.BuriedPoint;
import cn.renletor.starlink.util.HealthDiagnosisReportActivityScrollView;
import cn.renletor.starlink.util.Util;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

/**
 * The hosting activity must be a CarHealthDiagnosisReportActivity, because Maintenance casts
 * getActivity() to it whenever an item is abnormal. Its application must be AppMain, which
 * getTracker casts to.
 */
public class HealthReportFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to false when the reply carries an error code and to true after a successful parse.
     */
    boolean ErrorStateBar = true;//状态栏真
    /**
     * mTransparentGradient is made visible only when there are more than three faults and the list
     * overflows the scroll view.
     */
    private ImageView mPromptImageView, mCheckImageView, mTransparentGradient, mMaintenance;
    private TextView mCheckText;
    /**
     * ChangeScrollView resizes this scroll view, while the rows themselves go into
     * mFaultWarningScrollViewLY, its inner container.
     */
    private ScrollView mFaultWarningScrollView;
    private LinearLayout mFaultWarningScrollViewLY;
    //各种选项卡
    //机油
    private ImageButton mOil;
    private ImageView mOilStateImageView, mOilGoToImageView;
    private TextView mOilStateText, mOilFailureText;
    //制动液
    private ImageButton mBrake;
    private ImageView mBrakeStateImageView, mBrakeGoToImageView;
    private TextView mBrakeStateText, mBrakeFailureText;
    //玻璃清洗液
    private ImageButton mGlass;
    private ImageView mGlassStateImageView, mGlassGoToImageView;
    private TextView mGlassStateText, mGlassFailureText;
    //轮胎气压
    private ImageButton mTire;
    private ImageView mTireStateImageView, mTireGoToImageView;
    private TextView mTireStateText, mTireFailureText;
    //保养项状态
    boolean[] state = null;
    /**
     * types and dates are parallel arrays of fault names and fault times, sized from the fault
     * count in the reply.
     */
    String[] types;
    String[] dates;
    int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent; the fragment container attaches it after it is
        // returned.
        View view = inflater.inflate(R.layout.fragment_health_report, null);
        // Besides binding views, initView starts the first report request, so the request is
        // already running before the view is attached.
        initView(view);
        return view;
    }

    public void initView(View view) {
        //健康诊断报告
        mPromptImageView = (ImageView) view.findViewById(R.id.Prompt);
        mCheckImageView = (ImageView) view.findViewById(R.id.Check);
        mCheckText = (TextView) view.findViewById(R.id.CheckText);
        mFaultWarningScrollView = (ScrollView) view.findViewById(R.id.FaultWarning);
        mFaultWarningScrollViewLY = (LinearLayout) view.findViewById(R.id.FaultWarningLY);
        mTransparentGradient = (ImageView) view.findViewById(R.id.TransparentGradient);
        mMaintenance = (ImageView) view.findViewById(R.id.Maintenance);
        //机油
        mOil = (ImageButton) view.findViewById(R.id.Oil);
        // All four item buttons open the same "MaintenanceDetails" form and differ only in the
        // title string they set first. LoadingMaintenance enables a button only while its item is
        // abnormal.
        mOil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFactory.getInstance().setTitle("MaintenanceDetails", R.string.maintenance_details_oil);
                FormItem item = new FormItem("MaintenanceDetails");
                gotoNextForm(item);
            }
        });
        mOilStateImageView = (ImageView) view.findViewById(R.id.OilStateImage);
        mOilStateText = (TextView) view.findViewById(R.id.OilStateText);
        mOilGoToImageView = (ImageView) view.findViewById(R.id.OilGoTo);
        mOilFailureText = (TextView) view.findViewById(R.id.OilFailureText);

        //制动液
        mBrake = (ImageButton) view.findViewById(R.id.Brake);
        mBrake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFactory.getInstance().setTitle("MaintenanceDetails", R.string.maintenance_details_brake);
                FormItem item = new FormItem("MaintenanceDetails");
                gotoNextForm(item);
            }
        });
        mBrakeStateImageView = (ImageView) view.findViewById(R.id.BrakeStateImage);
        mBrakeStateText = (TextView) view.findViewById(R.id.BrakeStateText);
        mBrakeGoToImageView = (ImageView) view.findViewById(R.id.BrakeGoTo);
        mBrakeFailureText = (TextView) view.findViewById(R.id.BrakeFailureText);
        //玻璃清洗液
        mGlass = (ImageButton) view.findViewById(R.id.Glass);
        mGlass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFactory.getInstance().setTitle("MaintenanceDetails", R.string.maintenance_details_glass);
                FormItem item = new FormItem("MaintenanceDetails");
                gotoNextForm(item);
            }
        });
        mGlassStateImageView = (ImageView) view.findViewById(R.id.GlassStateImage);
        mGlassStateText = (TextView) view.findViewById(R.id.GlassStateText);
        mGlassGoToImageView = (ImageView) view.findViewById(R.id.GlassGoTo);
        mGlassFailureText = (TextView) view.findViewById(R.id.GlassFailureText);
        //轮胎气压
        mTire = (ImageButton) view.findViewById(R.id.Tire);
        mTire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFactory.getInstance().setTitle("MaintenanceDetails", R.string.maintenance_details_tire);
                FormItem item = new FormItem("MaintenanceDetails");
                gotoNextForm(item);
            }
        });
        mTireStateImageView = (ImageView) view.findViewById(R.id.TireStateImage);
        mTireStateText = (TextView) view.findViewById(R.id.TireStateText);
        mTireGoToImageView = (ImageView) view.findViewById(R.id.TireGoTo);
        mTireFailureText = (TextView) view.findViewById(R.id.TireFailureText);


        // This first load happens here. Later refreshes come from onHiddenChanged.
        GetReport();//获取报告


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A non-null mPromptImageView shows that initView has run. Without this check, showing the
        // fragment before its view exists would start a request whose reply renders into unbound
        // views.
        if (!hidden && mPromptImageView != null) {
            GetReport();
        }
    }

    /**
     * ActivityFactory builds the navigation parameters for the given form item.
     */
    protected Bundle prepareNextFormParams(FormItem itemNext) {
        return ActivityFactory.getInstance().prepareNextFormParams(itemNext);
    }

    protected void gotoNextForm(FormItem itemNext) {
        Bundle params = prepareNextFormParams(itemNext);
        // Navigation starts from the hosting activity, so it depends on the fragment being
        // attached.
        ActivityFactory.getInstance().gotoNextForm(getActivity(), params);
    }

    //暂无
    @Override
    public void onClick(View v) {
    }

    //根据故障数调整高度并加载故障项
    public void Fault(int count, String[] type, String[] data) {
        // The fault count is published to a static field of
        // HealthDiagnosisReportActivityScrollView, which shares it with that class.
        HealthDiagnosisReportActivityScrollView.count = count;
        // Both branches resize the scroll view the same way. A count of zero adds the single "no
        // fault" line; any other count adds one row per fault.
        if (count == 0) {
            ChangeScrollView(count, mFaultWarningScrollView, ScrollViewSize);
            LoadingNormal();
        } else {
            ChangeScrollView(count, mFaultWarningScrollView, ScrollViewSize);
            LoadingFault(count, type, data);
        }
    }

    //清空故障项
    public void unFault() {
        // Views are touched only while the fragment is attached. Removing all rows here is what
        // keeps a refresh from stacking new rows under the old ones.
        if (hasExist()) {
            mTransparentGradient.setVisibility(View.INVISIBLE);
            mFaultWarningScrollViewLY.removeAllViews();
        }
    }

    //根据故障数加载故障选项
    public void LoadingFault(int count, String[] type, String[] data) {
        // Inflates one row per fault, each ScrollViewSize (46) dp tall and full width (-1 means
        // match parent). The type and data arrays must hold at least count entries.
        LayoutInflater inflaterDl = this.getActivity().getLayoutInflater();//获取Layoutnflater
        for (int a = 0; a < count; a++) {
            View view = inflaterDl.inflate(R.layout.fault_child_object, null);
            ConstraintLayout.LayoutParams layoutParams = null;
            layoutParams = new ConstraintLayout.LayoutParams(-1, Util.dip2px(this.getActivity(), ScrollViewSize));
            ImageButton ibt = (ImageButton) view.findViewById(R.id.Fault);
            // Tapping a fault row passes that row's button to GetPhone.
            ibt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetPhone(v);
                }
            });
            TextView Type = (TextView) view.findViewById(R.id.Type);
            Type.setText(type[a]);
            TextView Data = (TextView) view.findViewById(R.id.Data);
            Data.setText(data[a]);
            // The last row hides its divider, so the list does not end with a dangling line.
            if (a == count - 1) {
                ImageView Line = (ImageView) view.findViewById(R.id.Line);
                Line.setVisibility(View.INVISIBLE);//最后一项的时候分割线消失
            }
            view.setLayoutParams(layoutParams);

            mFaultWarningScrollViewLY.addView(view);

        }
        // With more than three faults, a 23 dp white spacer is appended at the bottom. For
        // example, five faults give 5 × 46 + 23 = 253 dp of content inside a 184 dp viewport.
        if (count > 3) {
            final ImageView View = new ImageView(this.getActivity());
            View.setBackgroundColor(ResourcesCompat.getColor(this.getResources(), R.color.backgroud_layout_white, null));
            View.setLayoutParams(new ConstraintLayout.LayoutParams(-1, Util.dip2px(this.getActivity(), 23)));//-1是最宽;
            mFaultWarningScrollViewLY.addView(View);

        }
    }

    //点击故障，询问电话
    public void GetPhone(View v) {
        // Sends the same empty SPML envelope as GetReport. The response handler comes from
        // HealthHander.GetPhone for the tapped view.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("</SPML>");
        String words = sb.toString();

        AsyncTaskManager asyncTask = new AsyncTaskManager(getActivity(),
                "50001", HealthHander.getInstance().GetPhone(getActivity(),
                v), words.toString(), true);
        GBookUser gBookUser = AppMain.getGBookUser();
        // The VIN is passed as the task argument; an empty string is used when no user is logged
        // in.
        asyncTask.execute(gBookUser != null ? gBookUser.getVIN() : "");


    }

    //加载正常项
    public void LoadingNormal() {
        // Adds one centered text row, 46 dp high, saying there are no fault warnings.
        TextView Normal = new TextView(this.getActivity());
        Normal.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        Normal.setText("当前无故障警告");
        Normal.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.color_booking_default, null));
        ConstraintLayout.LayoutParams layoutParams = null;
        layoutParams = new ConstraintLayout.LayoutParams(-1, Util.dip2px(this.getActivity(), ScrollViewSize));
        Normal.setLayoutParams(layoutParams);
        mFaultWarningScrollViewLY.addView(Normal);
    }

    /**
     * Row height in dp, used for fault rows, the normal and failure messages, and as the unit for
     * the scroll view's height.
     */
    private static final int ScrollViewSize = 46;
    private static final int magin = 0;

    //更改故障项大小
    public void ChangeScrollView(int count, View fault, int fontSize) {
        // The scroll view's layout params must be ConstraintLayout.LayoutParams, or this cast
        // throws.
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) fault.getLayoutParams();
        // Height is fontSize × count dp for one to three faults, one row for zero, and capped at
        // four rows above three. For example, count 2 gives 92 dp, and count 7 gives 184 dp with
        // the gradient shown to hint at more content.
        if (count <= 3) {//如果<=3
            if (count == 0) p.height = Util.dip2px(this.getActivity(), fontSize);//防止返回0时空加高度
            else p.height = Util.dip2px(this.getActivity(), fontSize * count);
            mTransparentGradient.setVisibility(View.INVISIBLE);
        } else {//如果>3
            p.height = Util.dip2px(this.getActivity(), fontSize * 4);
            mTransparentGradient.setVisibility(View.VISIBLE);
        }
        fault.setLayoutParams(p);
    }

    /**
     * True only while the fragment is added and not detached. Callbacks use it to ignore replies
     * that arrive after the fragment has left its activity.
     */
    public boolean hasExist() {
        return isAdded() && !isDetached();
    }

    public void GetReport() {
        // A screen view is recorded only when the AppMain.onOff switch is "1" and a tracker is
        // available.
        if (AppMain.onOff.equals("1")&& getTracker() != null) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/zhenduanbaogao")).title("zhenduanbaogao")
                    .dimension(2, "zhenduanbaogao").with(getTracker());
        }
        // The handler is bound to the main looper, so the UI updates in handleMessage run on the
        // UI thread whichever thread sends the message.
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A message with what 0 carries the response text in obj; other message codes
                    // are ignored.
                    case 0:
                        if (hasExist()) {
                            // The previous rows are cleared before parsing, because every later
                            // render path only adds views.
                            unFault();//清空上次的故障项
                            //解析并赋值bin状态
                            HealthHanderReportMoudle moudle = HealthHanderReportMoudle.SetHealthHanderReportMoudle(msg.obj.toString());
                            ReportAssignment(moudle);
                        }
                        break;
                }
            }
        };
        // The request body is an SPML envelope with an empty COMMON section. The "E7003" code
        // passed with it selects the request in AsyncTaskManager.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("</SPML>");
        String words = sb.toString();
        AsyncTaskManager asyncTask = new AsyncTaskManager(getActivity(), "E7003", handler, words,
                true);
        // The task is executed with no arguments, unlike GetPhone, which passes the VIN.
        asyncTask.execute();

    }

    //警告条（正常/异常）
    public void WarningBarShow(boolean AOrN) {
        // The three warning-bar views are toggled together. INVISIBLE keeps their space in the
        // layout, so the rows below do not shift.
        if (AOrN) {
            mPromptImageView.setVisibility(View.VISIBLE);
            mCheckImageView.setVisibility(View.VISIBLE);
            mCheckText.setVisibility(View.VISIBLE);
        } else {
            mPromptImageView.setVisibility(View.INVISIBLE);
            mCheckImageView.setVisibility(View.INVISIBLE);
            mCheckText.setVisibility(View.INVISIBLE);
        }
    }

    //加载异常
    public void LoadingAbnormal() {
        // Shows a single centered message saying user data could not be fetched, and shrinks the
        // scroll view to one 46 dp row. It adds a row without clearing first and relies on the
        // handler having already called unFault.
        mTransparentGradient.setVisibility(View.INVISIBLE);
        TextView Abnormal = new TextView(this.getActivity());
        Abnormal.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);//文本完全适用于布局
        Abnormal.setText("获取用户数据失败");
        Abnormal.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.color_booking_default, null));
        Abnormal.setLayoutParams(new ConstraintLayout.LayoutParams(-1, Util.dip2px(this.getActivity(), ScrollViewSize)));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFaultWarningScrollView.getLayoutParams();
        layoutParams.height = Util.dip2px(this.getActivity(), ScrollViewSize);
        mFaultWarningScrollView.setLayoutParams(layoutParams);
        mFaultWarningScrollViewLY.addView(Abnormal);
    }

    /**
     * Puts all four maintenance rows into the failure look: the state icon, text and arrow are
     * hidden, the button is disabled, and the failure text is shown. LoadingMaintenance reverses
     * each of these.
     */
    public void Failure() {
        mOilStateImageView.setVisibility(View.INVISIBLE);
        mOilStateText.setVisibility(View.INVISIBLE);
        mOilGoToImageView.setVisibility(View.INVISIBLE);
        mOil.setEnabled(false);
        mOilFailureText.setVisibility(View.VISIBLE);

        mBrakeStateImageView.setVisibility(View.INVISIBLE);
        mBrakeStateText.setVisibility(View.INVISIBLE);
        mBrakeGoToImageView.setVisibility(View.INVISIBLE);
        mBrake.setEnabled(false);
        mBrakeFailureText.setVisibility(View.VISIBLE);

        mGlassStateImageView.setVisibility(View.INVISIBLE);
        mGlassStateText.setVisibility(View.INVISIBLE);
        mGlassGoToImageView.setVisibility(View.INVISIBLE);
        mGlass.setEnabled(false);
        mGlassFailureText.setVisibility(View.VISIBLE);

        mTireStateImageView.setVisibility(View.INVISIBLE);
        mTireStateText.setVisibility(View.INVISIBLE);
        mTireGoToImageView.setVisibility(View.INVISIBLE);
        mTire.setEnabled(false);
        mTireFailureText.setVisibility(View.VISIBLE);

    }

    //健康报告变量赋值系列
    public void ReportAssignment(HealthHanderReportMoudle moudle) {
        // The attachment is checked again because ReportAssignment is public and could be reached
        // outside the handler's own check.
        if (hasExist()) {//切换选项卡或其他东西的时候防止第二次跑到这里
            // Error codes 1 and -1 lead to the same failure display; any other value is treated as
            // success.
            if (moudle.mErrorELC == 1) {
                WarningBarShow(false);
                ErrorStateBar = false;
                ErrorStateBar = false;
                LoadingAbnormal();
                Failure();

            } else if (moudle.mErrorELC == -1) {
                WarningBarShow(false);
                ErrorStateBar = false;
                LoadingAbnormal();
                Failure();
            } else {//成功

                // Integer.parseInt throws NumberFormatException if the count string is not an
                // integer. The copy loop below needs mFaultDatas to have no more entries than this
                // count.
                count = Integer.parseInt(moudle.mFAULT_WARNING_COUNT);
                types = new String[Integer.parseInt(moudle.mFAULT_WARNING_COUNT)];
                dates = new String[Integer.parseInt(moudle.mFAULT_WARNING_COUNT)];
                for (int a = 0; a < moudle.mFaultDatas.length; a++) {
                    types[a] = moudle.mFaultDatas[a].mFAULT_NAME;
                    dates[a] = moudle.mFaultDatas[a].mFAULT_TIME;
                }
                //判断所有项是否为正常

                state = new boolean[4];

                // Each maintenance entry is matched by its Chinese item name to a slot in state,
                // and status "0" means normal. Unknown names are only logged, and a repeated name
                // overwrites the earlier slot.
                for (int a = 0; a < moudle.mMaintainData.length; a++) {
                    //分析保养项
                    switch (moudle.mMaintainData[a].mMAINTAIN_ITEM) {
                        case "制动液液位":
                            if (moudle.mMaintainData[a].mMAINTAIN_ITEM_STATUS.equals("0")) {
                                state[1] = true;
                            } else state[1] = false;
                            break;

                        case "轮胎气压":
                            if (moudle.mMaintainData[a].mMAINTAIN_ITEM_STATUS.equals("0"))
                                state[3] = true;
                            else state[3] = false;
                            break;

                        case "玻璃清洗液":
                            if (moudle.mMaintainData[a].mMAINTAIN_ITEM_STATUS.equals("0"))
                                state[2] = true;
                            else state[2] = false;
                            break;

                        case "机油油位":
                            if (moudle.mMaintainData[a].mMAINTAIN_ITEM_STATUS.equals("0"))
                                state[0] = true;
                            else state[0] = false;
                            break;

                        default:
                            Log.e("出现错误的值", "保养类警告");
                            break;

                    }
                }

                //警告条
                if ("0".equals(moudle.mWARNING_STATUS)) {
                    FaultTrue(moudle.mERROR_MSG.replace("\\n", "\n"));
                } else {
                    FaultError(moudle.mERROR_MSG.replace("\\n", "\n"));
                }
                // The bar is shown only on success; both error paths hide it.
                WarningBarShow(true);
                ErrorStateBar = true;

                //Fault
                Fault(count, types, dates);

                //保养 布尔
                Maintenance(state, count);
            }
        }
    }

    //故障处理
    public void FaultTrue(String error) {
        // Normal bar style: the message area is 120 dp wide and the text is centered both ways.
        mPromptImageView.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.drawable.warning_bar, null));
        mCheckImageView.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.drawable.check, null));

        // The width is changed through the layout params and reapplied with setLayoutParams.
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) mCheckText.getLayoutParams();//设置宽 不能用改变方法 无效
        p.width = Util.dip2px(this.getActivity(), 120);
        mCheckText.setLayoutParams(p);

        mCheckText.setText(error);
        mCheckText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);//文本完全适用于布局

    }

    //error
    public void FaultError(String error) {
        // Error bar style: the message area is widened to 254 dp and the text is centered only
        // vertically, so it stays left aligned.
        mPromptImageView.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.drawable.warning_bar_error, null));
        mCheckImageView.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.drawable.error, null));

        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) mCheckText.getLayoutParams();//设置宽 不能用改变方法 无效
        p.width = Util.dip2px(this.getActivity(), 254);
        mCheckText.setLayoutParams(p);

        mCheckText.setText(error);
        mCheckText.setGravity(Gravity.CENTER_VERTICAL);

    }

    //保养 图标通常 文本
    public void Maintenance(boolean[] state, int count) {
        // A null state renders all four items as normal.
        if (state == null) {
            LoadingMaintenance(true, mOilStateImageView, mOilStateText, mOilGoToImageView, mOil, mOilFailureText);
            LoadingMaintenance(true, mBrakeStateImageView, mBrakeStateText, mBrakeGoToImageView, mBrake, mBrakeFailureText);
            LoadingMaintenance(true, mGlassStateImageView, mGlassStateText, mGlassGoToImageView, mGlass, mGlassFailureText);
            LoadingMaintenance(true, mTireStateImageView, mTireStateText, mTireGoToImageView, mTire, mTireFailureText);

        } else {

            //全OK且无故障时调整边距
            if (state[0] && state[1] && state[2] && state[3] && count == 0) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mOilStateImageView.getLayoutParams();
                p.setMarginStart(Util.dip2px(getActivity(), 55));
                mOilStateImageView.setLayoutParams(p);
            } else {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mOilStateImageView.getLayoutParams();
                p.setMarginStart(Util.dip2px(getActivity(), 24));
                mOilStateImageView.setLayoutParams(p);
            }
            for (int a = 0; a < state.length; a++) {
                switch (a) {
                    case 0://机油

                        // An abnormal item records a tracking event through BuriedPoint before it
                        // is drawn. This is the step that needs the
                        // CarHealthDiagnosisReportActivity host.
                        if (!state[a])
                            BuriedPoint.CreatBuriedPoint("/jiyouyouwei（yichang）", "jiyouyouwei（yichang）",
                                    2, "jiyouyouwei（yichang）", ((CarHealthDiagnosisReportActivity) getActivity()));
                        LoadingMaintenance(state[a], mOilStateImageView, mOilStateText, mOilGoToImageView, mOil, mOilFailureText);
                        break;
                    case 1://制动液
                        if (!state[a])
                            BuriedPoint.CreatBuriedPoint("/zhidongyeyewei（yichang）", "zhidongyeyewei（yichang）",
                                    2, "zhidongyeyewei（yichang）", ((CarHealthDiagnosisReportActivity) getActivity()));
                        LoadingMaintenance(state[a], mBrakeStateImageView, mBrakeStateText, mBrakeGoToImageView, mBrake, mBrakeFailureText);
                        break;
                    case 2://玻璃清洗液
                        if (!state[a])
                            BuriedPoint.CreatBuriedPoint("/boliqingxiye（yichang）", "boliqingxiye（yichang）",
                                    2, "boliqingxiye（yichang）", ((CarHealthDiagnosisReportActivity) getActivity()));
                        LoadingMaintenance(state[a], mGlassStateImageView, mGlassStateText, mGlassGoToImageView, mGlass, mGlassFailureText);
                        break;
                    case 3://轮胎气压
                        if (!state[a])
                            BuriedPoint.CreatBuriedPoint("/luntaiqiya（yichang）", "luntaiqiya（yichang）",
                                    2, "luntaiqiya（yichang）", ((CarHealthDiagnosisReportActivity) getActivity()));
                        LoadingMaintenance(state[a], mTireStateImageView, mTireStateText, mTireGoToImageView, mTire, mTireFailureText);
                        break;
                    default:
                        Log.e("MaintenanceBooleans", "越界");
                        break;
                }
            }
        }
    }


    //按状态显示单个保养项
    public void LoadingMaintenance(boolean isNormal, ImageView stateImage, TextView stateText, ImageView goToImage, ImageButton button, TextView failureText) {
        // Undoes Failure for one item by hiding the failure text and showing the icon and text
        // again.
        failureText.setVisibility(View.INVISIBLE);
        stateImage.setVisibility(View.VISIBLE);
        stateText.setVisibility(View.VISIBLE);
        // A normal item gets a green "正常" label and a disabled button with no arrow. An abnormal
        // item gets a red "异常" label, a visible arrow and an enabled button, so tapping it opens
        // the details form.
        if (isNormal) {
            stateImage.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.drawable.exception_true, null));
            stateText.setText("正常");
            stateText.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.greenzj, null));
            goToImage.setVisibility(View.INVISIBLE);
            button.setEnabled(false);
        } else {
            stateImage.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.drawable.exception_error, null));
            stateText.setText("异常");
            stateText.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.redzj, null));
            goToImage.setVisibility(View.VISIBLE);
            button.setEnabled(true);
        }

    }

    /**
     * 获取Tracker实例
     */
    public Tracker getTracker() {
        // Returns null when the fragment has no activity. Otherwise it casts the application to
        // AppMain to reach its tracker.
        if (this.getActivity() != null) {
            AppMain application = (AppMain) this.getActivity().getApplication();
            return application.getTracker();
        }
        return null;
    }
}
