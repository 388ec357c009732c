/*
 * Shows a car-service screen with three tabs: a maintenance-plan wheel with a car photo, a
 * maintenance-history list and an appointment form. Each tab's data comes from an AsyncTaskManager
 * request whose reply arrives on a main-thread Handler and is parsed by InsurancePointConnector
 * into Maintenance, FreeInformation or SubscribeInfo objects. resetControls runs initView, which
 * binds views, starts the dealer-info request and wires listeners, and then opens tab 0; every
 * later tab switch re-requests that tab's data. The appointment form takes a mileage item from
 * openContent, a date and period from openTime and a typed phone number, validates them, confirms
 * them in a dialog and sends them in getDataOrderSub. Fields such as info, free, item, times, top
 * and phone carry state between these callbacks, and any reply whose what is not 0 finishes the
 * activity.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.GridViewWithHeaderAndFooter;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.FreeDetails;
import cn.renletor.starlink.util.FreeInformation;
import cn.renletor.starlink.util.Maintenance;
import cn.renletor.starlink.util.MaintenanceList;
import cn.renletor.starlink.util.SubscribeInfo;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.view.DatePopupWindow;
import cn.renletor.starlink.view.LoopListener;
import cn.renletor.starlink.view.LoopView;
import cn.renletor.starlink.view.OldDatePopupWindow;
import cn.renletor.starlink.view.ResizeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MyCarInfoTopActivity extends BaseFormActivity {

    /**
     * Looked up in onCreate only on a fresh start; the resize listener hides it while the layout
     * is shrunk and shows it again once the layout grows back.
     */
    private LinearLayout LinearLayoutMenuBtnGLink;

    /**
     * Static, so the value written in resetControls is shared by every instance of this activity.
     */
    private static int DEFALT_TAB_SELECTION_INDEX = 1;
    private ResizeLayout resizeLayout;
    private TextView text_car_number;
    private RelativeLayout rootview;
    private RelativeLayout resume_time;
    private RelativeLayout resume_item;
    private View messageLayout;
    private View contacts_resume_layout;
    private View contactsLayout;
    private View layout_resume_include;
    private TextView messageText, text_sub;


    private TextView contactsText;
    private TextView contacts_resume_name;
    private ImageView iv_car_photo;
    private ImageView resume_item_arrw;
    private TextView resume_item_icon;
    private TextView resume_time_icon;
    private EditText resume_phone_icon;
    private ImageView resume_time_arrw;

    private GridViewWithHeaderAndFooter gridView;
    private TextView text_yuyue_sub;

    private TextView lexus_trade_name;
    private TextView lexus_trade_address;
    private TextView lexus_trade_carnum;
    private ImageView lexus_trade_image;

    private View layout_maintenance_plan_free_include;

    private AdapterGridViewKiloNums adapterGridViewKiloNums;
    private AdapterMyCarService adapter;
    /**
     * Main-thread handler used for the delayed reactions to layout resizes and for posting scrolls
     * after a picker opens; the fetch methods create their own local handlers instead.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the chosen date plus the period text and is shown in the confirmation dialog; set only
     * when openTime accepts a date.
     */
    private String time;
    /**
     * Holds only the zero-padded date and is sent as APPOINTMENT_DATE; set together with time.
     */
    private String times;
    /**
     * Period text, for example 上午, sent as APPOINTMENT_PERIOD.
     */
    private String top;
    private View view_buttom_line_plan, view_buttom_line_history, view_buttom_resume_line;
    private View view_hight_gone;
    private ScrollView scrollview_context;

    private RelativeLayout.LayoutParams layoutParams;
    /**
     * The wheel currently attached to rootview, kept so that the next settingWheelView call can
     * remove it before adding its replacement.
     */
    private LoopView wheelLoopView;

    private ListView listView;
    private View headView;
    private View footView;
    /**
     * Replaced by a fresh object on every history reply with what 0 and a body; the list click
     * reads rows from it by position.
     */
    private Maintenance mian;
    /**
     * Dealer data from the 24004 reply. It stays null until that reply arrives, and it feeds both
     * the confirmation dialog and the submitted XML.
     */
    private SubscribeInfo info;
    /**
     * Plan data from the 230011 reply, read by settingWheelView and by the text_sub click.
     */
    private FreeInformation free;
    /**
     * Index of the wheel item last selected. It starts at 0, so text_sub opens the first entry's
     * picture if the wheel was never moved.
     */
    private int num;
    /**
     * Code built from the chosen mileage in openContent and sent as APPOINTMENT_ITEM.
     */
    private String item;
    /**
     * Read from the phone field on the submit click and reused later by getDataOrderSub when the
     * confirmation is accepted.
     */
    private String phone;

    public static final String INSURANCE_POINT_AMOUNT_TITLE = "insurance_point_amount_title";
    public static final String INSURANCE_POINT_AMOUNT_VALUE = "insurance_point_amount_value";
    public static final String INSURANCE_POINT_AMOUNT_TIME = "insurance_point_amount_time";

    public static final int GET_DATA_SUCCESS = 10;
    public static final int GET_DATA_FAIL = 99;

    private static final int WHEEL_VIEW_DEFAULT_TEXTSIZE = 23;
    private static final int WHEEL_VIEW_DEFAULT_SELECT_POSITION = 5;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start an empty or null contract status falls back to the one AppMain holds,
        // and the tab menu bar is set from it before the menu container is looked up.
        if (savedInstanceState == null) {

            if (contractStatus == null || contractStatus.equals("")) {
                contractStatus = AppMain.getContractForm();
            }
            setTabMenuBar(contractStatus);
            LinearLayoutMenuBtnGLink = (LinearLayout) findViewById(R.id.LinearLayoutMenuBtnGLink);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is checked, so the keyboard closes once per gesture. The event is
        // always handed on to super, so the tap still reaches the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window rectangle. Example: a field at left 100 and top 400, 500 wide and 120 high, spans
     * x 100–600 and y 400–520, so a touch at (50, 450) returns true and one at (300, 450) returns
     * false. A touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide the keyboard from. HIDE_NOT_ALWAYS leaves
        // the keyboard up if it was shown forced.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no view consumed. With a focused view, the event counts as
        // handled only if hideSoftInputFromWindow reports that it hid the keyboard.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void resetControls() {

        super.resetControls();


        // Must run before the setTabSelection call below, because the tab switch uses the views
        // bound here.
        initView();

        // Reads the nested "formParams" bundle from the launching intent; the intent is expected
        // to carry extras.
        Bundle bundlePrams = getIntent().getExtras().getBundle("formParams");

        if (bundlePrams != null) {

            // TYPE -1 gives index 0; any other value gives 1, as does a missing bundle. getInt
            // returns 0 when the key is absent, so a missing TYPE also gives 1.
            int Types = bundlePrams.getInt("TYPE");

            if (Types == -1) {

                DEFALT_TAB_SELECTION_INDEX = 0;

            } else {

                DEFALT_TAB_SELECTION_INDEX = 1;
            }

        } else {

            DEFALT_TAB_SELECTION_INDEX = 1;

        }

        // Opens the plan tab on every reset, which also starts the 230011 plan request.
        setTabSelection(0);

    }


    @Override
    public void onResume() {

        super.onResume();

    }


    /**
     * Builds a non-looping wheel that lists each plan entry's mileage name in list order, so a
     * wheel index equals the index into getFreeDetailsList used by the text_sub click. Callers
     * must first fill free with a non-null freeinfo, as getDataListFrist does.
     */
    private void settingWheelView() {

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final LoopView loopView = new LoopView(MyCarInfoTopActivity.this);
        ArrayList<String> listW = new ArrayList<>();
        List<FreeDetails> freeList = free.getFreeinfo().getFreeDetailsList();

        for (int i = 0; i < freeList.size(); i++) {

            listW.add(freeList.get(i).getMTN_MILEAGE_NAME());
        }

        loopView.setNotLoop();
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {

                // Only the index is kept; the text_sub click looks the entry up by it later.
                num = item;

            }
        });

        loopView.setArrayList(listW);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // Width in pixels of the default display: a 1440-wide screen gets 24 and a 1080-wide
        // screen gets 22, since the test is strictly greater than 1080.
        int width = wm.getDefaultDisplay().getWidth();
        if (width > 1080) {

            loopView.setTextSize(24.0f);

        } else {

            loopView.setTextSize(22.0f);
        }
        // Removing the old wheel keeps repeated visits to the plan tab from stacking several
        // wheels in rootview.
        if (wheelLoopView != null) {
            rootview.removeView(wheelLoopView);
        }
        wheelLoopView = loopView;
        rootview.addView(loopView, layoutParams);


    }


    private void initView() {

        rootview = (RelativeLayout) findViewById(R.id.rootview);

        resume_time = (RelativeLayout) findViewById(R.id.resume_time);

        resume_item = (RelativeLayout) findViewById(R.id.resume_item);

        messageLayout = findViewById(R.id.message_layouthosttab_goodsdetail);

        contacts_resume_layout = findViewById(R.id.contacts_layouthosttab_goodsdetail);

        contactsLayout = findViewById(R.id.contacts_resume_layout);

        layout_resume_include = findViewById(R.id.layout_resume_include);

        text_sub = (TextView) findViewById(R.id.text_sub);

        messageText = (TextView) findViewById(R.id.message_text_tab_goodsdetail);

        contactsText = (TextView) findViewById(R.id.contacts_texthosttab_goodsdetail);

        contacts_resume_name = (TextView) findViewById(R.id.contacts_resume_name);


        iv_car_photo = (ImageView) findViewById(R.id.iv_car_photo);

        DisplayUtil.setAdaptationView(MyCarInfoTopActivity.this, iv_car_photo, 233);

        resume_item_arrw = (ImageView) findViewById(R.id.resume_item_arrw);

        resume_time_arrw = (ImageView) findViewById(R.id.resume_time_arrw);

        resume_item_icon = (TextView) findViewById(R.id.resume_item_icon);

        resume_time_icon = (TextView) findViewById(R.id.resume_time_icon);

        text_yuyue_sub = (TextView) findViewById(R.id.text_yuyue_sub);

        lexus_trade_name = (TextView) findViewById(R.id.lexus_trade_name);

        lexus_trade_address = (TextView) findViewById(R.id.lexus_trade_address);

        lexus_trade_carnum = (TextView) findViewById(R.id.lexus_trade_carnum);

        view_buttom_line_plan = findViewById(R.id.view_buttom_line_plan);

        view_buttom_line_history = findViewById(R.id.view_buttom_line_history);

        view_buttom_resume_line = findViewById(R.id.view_buttom_resume_line);

        view_hight_gone = findViewById(R.id.view_hight_gone);

        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);

        scrollview_context = (ScrollView) findViewById(R.id.scrollview_context);

        text_car_number = (TextView) findViewById(R.id.text_car_number);

        resume_phone_icon = (EditText) findViewById(R.id.resume_phone_icon);

        lexus_trade_image = (ImageView) findViewById(R.id.lexus_trade_image);

        DisplayUtil.setAdaptationView(MyCarInfoTopActivity.this, lexus_trade_image, 170);

        // Loads the dealer image from the service URL registered under this key and puts it
        // straight into lexus_trade_image.
        String urls = GbmoInterface.getServiceUrl("30004");

        httpClientUtils.getInstance().httpClientDownImage(MyCarInfoTopActivity.this, urls, lexus_trade_image);

        layout_maintenance_plan_free_include = findViewById(R.id.layout_maintenance_plan_free_include);

        // Header and footer rows are inflated with no parent, so the grid and the list supply
        // layout params when they add them. The list footer is later recognised in the item click
        // by identity.
        headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.headview_maintenance_plan_free, null, false);

        footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footview, null, false);

        View gridViewFootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footview_gridview, null, false);

        listView = (ListView) findViewById(R.id.listView);

        listView.addFooterView(footView);

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridView);

        gridView.addHeaderView(headView);

        gridView.addFooterView(gridViewFootView);

        adapterGridViewKiloNums = new AdapterGridViewKiloNums(getApplicationContext());

        gridView.setAdapter(adapterGridViewKiloNums);

        // The dealer info is requested once per initView whatever the tab, so info is normally in
        // place before the appointment form is used.
        getDataListOrder();

        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {

                // A drop in height is taken as the soft keyboard opening. After 100 ms, once the
                // relayout has settled, the page scrolls so that the phone field sits 220 dp below
                // the top. Example: field at screen y 1500 on a density-3 screen, where 220 dp is
                // 660 px, gives scrollTo(0, 840).
                if (h < oldh) {

                    LinearLayoutMenuBtnGLink.setVisibility(View.GONE);

                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            int location[] = new int[2];

                            resume_phone_icon.getLocationOnScreen(location);

                            int locationY = location[1];

                            scrollview_context.scrollTo(0, locationY - DisplayUtil.dip2px(MyCarInfoTopActivity.this, 220.0f));

                        }
                    }, 100L);

                } else {

                    // Restoring the menu also waits 100 ms, matching the delay on the hide path.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            LinearLayoutMenuBtnGLink.setVisibility(View.VISIBLE);
                        }
                    }, 100L);

                }


            }
        });

        text_yuyue_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category text is the chosen mileage plus 保养. It appears only in the
                // confirmation dialog; the request itself sends item.
                String CategoryName = resume_item_icon.getText().toString() + "保养";
                phone = resume_phone_icon.getText().toString();
                // Checks run in order: empty, then non-numeric per Utility.isNum, then length.
                // Each failure shows a dialog and stops there.
                if (phone == null || "".equals(phone)) {

                    DialogHint.showCustomServiceOeder(MyCarInfoTopActivity.this, "" +
                                    "请输入联系电话。",
                            "OK", 0,
                            new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {

                                }
                            });

                } else {

                    if (!Utility.isNum(phone)) {

                        DialogHint.showCustomServiceOeder(MyCarInfoTopActivity.this, "" +
                                        "联系电话格式有误。",
                                "OK", 0,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                });
                        return;
                    }

                    // Lengths 7 through 17 pass: a 6-digit number is rejected and an 11-digit
                    // number accepted.
                    if (phone.length() > 0 && (phone.length() < 7 || phone.length() > 17)) {

                        DialogHint.showCustomServiceOeder(MyCarInfoTopActivity.this, "" +
                                        "联系电话格式有误。",
                                "OK", 0,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                });
                        return;
                    }

                    // The dialog shows branch, address, car number, category, date with period,
                    // and phone. Only OK sends the request, and getDataOrderSub then reads item,
                    // times, top and phone as they stand at that moment.
                    DialogHint.showOaderInfoSubPop(MyCarInfoTopActivity.this, MyCarInfoTopActivity.this, info.getBRANCH_NAME(), info.getADDRESS(),
                            info.getCAR_NUMBER(),
                            CategoryName, time, phone,
                            new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {

                                    getDataOrderSub();

                                }
                            });

                }
            }
        });

        text_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each step of the chain is checked and an empty list does nothing, so num is only
                // used when at least one entry exists.
                if (free != null && free.getFreeinfo() != null && free.getFreeinfo().getFreeDetailsList() != null) {

                    if (free.getFreeinfo().getFreeDetailsList().size() > 0) {

                        FormItem formInfo = new FormItem("active_active_free_info");

                        Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(formInfo);
                        formParams.putString("URL", free.getFreeinfo().getFreeDetailsList().get(num).getMTN_PIC_URL());

                        ActivityFactory.getInstance().gotoNextForm(MyCarInfoTopActivity.this, formParams);

                    }
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            FormItem item = null;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer row takes a position like a data row, so it is filtered by identity.
                // With no header on this list, every other position maps straight onto
                // getMaintenanceList.
                if (view == footView) {
                    return;
                }
                Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("history_detail"));

                formParams.putString("ORIGINAL_ID", mian.getMaintenanceList().get(position).getORIGINAL_ID());

                formParams.putString("MILEAGE_SEQ", mian.getMaintenanceList().get(position).getMILEAGE_SEQ());

                formParams.putString("JOB_NO", mian.getMaintenanceList().get(position).getJOB_NO());

                // Both inherited fields are set before gotoNextForm so that they are already in
                // place when the next form opens.
                tabActionFlg = true;

                tempLastAction = "mycar-info-Top";

                ActivityFactory.getInstance().gotoNextForm(MyCarInfoTopActivity.this, formParams);

            }
        });

        // Each view gets its own listener instance, but all of them share the id switch in
        // MyOnclickListener.
        messageLayout.setOnClickListener(new MyOnclickListener());

        contacts_resume_layout.setOnClickListener(new MyOnclickListener());

        contacts_resume_name.setOnClickListener(new MyOnclickListener());

        resume_time.setOnClickListener(new MyOnclickListener());

        resume_item.setOnClickListener(new MyOnclickListener());

    }


    /**
     * Requests the maintenance history with command H4001 and fills the list on the main thread. A
     * null body does nothing, a result other than 0E2000 is passed over silently, and 0E2000 with
     * a SERVICE_FLG other than "0" shows the retry dialog. A what other than 0 finishes the
     * activity.
     */
    private void getDataList() {

        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {

                //通信成功

                if (msg.what == 0) {

                    // mian is replaced before parsing, so the list click always reads the object
                    // of the latest reply.
                    mian = new Maintenance();

                    if ((String) msg.obj != null) {

                        String tempResult = InsurancePointConnector.getInstance().receiveSetMaintenance((String) msg.obj, mian);

                        if (tempResult.equals("0E2000")) {

                            if (mian.getSERVICE_FLG() != null && mian.getSERVICE_FLG().equals("0")) {

                                // A new adapter is set on every successful reply, so the list
                                // always reflects the latest history.
                                adapter = new AdapterMyCarService(getApplicationContext());

                                adapter.setList(mian.getMaintenanceList());

                                listView.setAdapter(adapter);

                            } else {

                                DialogHint.showCustomServiceOeder(MyCarInfoTopActivity.this, "" +
                                                "通讯异常，请稍后重试",
                                        "OK", 0,
                                        new DialogHint.OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {

                                            }
                                        });

                            }

                        }
                    }

                } else {

                    // 予期しないエラーが発生しました
                    finish();

                }

            }
        };

        AsyncTaskManager atm = new AsyncTaskManager(MyCarInfoTopActivity.this, "H4001", handler, false);

        atm.execute();

    }

    /**
     * Requests the plan data with command 230011, fills free, loads the car photo and, on 0E2000
     * with freeinfo present, rebuilds the mileage wheel.
     */
    private void getDataListFrist() {

        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {

                //通信成功

                if (msg.what == 0) {

                    free = new FreeInformation();

                    if ((String) msg.obj != null) {

                        String tempResult = InsurancePointConnector.getInstance().receiveSetMaintenanceHome((String) msg.obj, free);

                        // The photo step depends only on freeinfo and the parsed image code, not
                        // on tempResult, so it can run even when the result is not 0E2000.
                        if (free.getFreeinfo() != null && "010000".equals(free.getFreeamage().getCODE())) {

                            httpClientUtils.getInstance().httpClientDownImage(MyCarInfoTopActivity.this, free.getFreeamage().getIMAGE_URL(), iv_car_photo);

                        }


                        // The wheel is built only on result "0E2000" with freeinfo present. Each
                        // response replaces the previous LoopView in rootview.
                        if (tempResult.equals("0E2000")) {

                            if (free.getFreeinfo() != null) {

                                settingWheelView();

                            }

                        }
                    }

                } else {

                    // 予期しないエラーが発生しました
                    finish();

                }

            }
        };

        AsyncTaskManager atm = new AsyncTaskManager(MyCarInfoTopActivity.this, "230011", handler, false);

        atm.execute();

    }


    /**
     * Sends a body with an empty COMMON element under command 24004. On 0E2000 with SERVICE_FLG
     * "0" it fills the dealer name, address and car number views; otherwise it shows the retry
     * dialog.
     */
    private void getDataListOrder() {

        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {

                //通信成功

                if (msg.what == 0) {

                    info = new SubscribeInfo();

                    String tempResult = InsurancePointConnector.getInstance().receiveSetInsuranceyuyue((String) msg.obj, info);

                    if (tempResult.equals("0E2000")) {

                        if (info.getSERVICE_FLG() != null && info.getSERVICE_FLG().equals("0")) {

                            lexus_trade_name.setText(info.getBRANCH_NAME());

                            lexus_trade_address.setText(info.getADDRESS());

                            lexus_trade_carnum.setText(info.getCAR_NUMBER());

                        } else {

                            DialogHint.showCustomServiceOeder(MyCarInfoTopActivity.this, "" +
                                            "通讯异常，请稍后重试",
                                    "OK", 0,
                                    new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {

                                        }
                                    });

                        }

                    }

                } else {

                    // 予期しないエラーが発生しました
                    finish();

                }

            }
        };

        StringBuffer logCmmon = new StringBuffer();

        logCmmon.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");

        AsyncTaskManager atm = new AsyncTaskManager(MyCarInfoTopActivity.this, "24004", handler, logCmmon.toString(), false);

        atm.execute();
    }


    /**
     * Sends the appointment under command 24005 as an SPML body built by string concatenation.
     * Item, date, period and phone come from the fields set by openContent, openTime and the
     * submit click, and the dealer and branch values come from info.
     */
    private void getDataOrderSub() {

        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {

                //通信成功

                if (msg.what == 0) {

                    String tempResult = InsurancePointConnector.getInstance().receiveSetInsuranceyuyueSub((String) msg.obj);

                    if (tempResult.equals("0E2000")) {

                        // On 0E2000 the success text is shown and the three inputs are cleared;
                        // the fields time, times, top and item keep their values until a new pick
                        // overwrites them.
                        DialogHint.showCustomServiceOeder(MyCarInfoTopActivity.this, getString(R.string.resume_service_resume_hint_ok),
                                "OK", 0, null);

                        // 预约成功后清空输入
                        resume_item_icon.setText("");

                        resume_time_icon.setText("");

                        resume_phone_icon.setText("");


                    } else {

                        // Any other result shows the failure text and leaves the inputs as they
                        // were, so the user can resubmit.
                        DialogHint.showCustomServiceOeder(MyCarInfoTopActivity.this, getString(R.string.resume_service_resume_hint_no),
                                "OK", 0, null);

                    }

                } else {

                    // 予期しないエラーが発生しました
                    finish();

                }

            }
        };

        StringBuffer logCmmon = new StringBuffer();

        logCmmon.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>").append("</COMMON>")
                .append("<APPOINTMENT_ITEM>" + item + "</APPOINTMENT_ITEM>")
                .append("<APPOINTMENT_DATE>" + times + "</APPOINTMENT_DATE>")
                .append("<APPOINTMENT_PERIOD>" + top + "</APPOINTMENT_PERIOD>")
                .append("<DEALER_CODE>" + info.getDEALER_CODE() + "</DEALER_CODE>")
                .append("<BRANCH_CODE>" + info.getBRANCH_CODE() + "</BRANCH_CODE>")
                .append("<BRANCH_NAME>" + info.getBRANCH_NAME() + "</BRANCH_NAME>")
                .append("<ADDRESS>" + info.getADDRESS() + "</ADDRESS>")
                .append("<CONTACT_NUMBER>" + phone + "</CONTACT_NUMBER>")
                .append("</SPML>");

        AsyncTaskManager atm = new AsyncTaskManager(MyCarInfoTopActivity.this, "24005", handler, logCmmon.toString());

        atm.execute();

    }


    /**
     * Each call resets all three titles to grey, then colours one title, shows its underline and
     * shows its content. Tabs 0 and 1 re-request their data on every call; tab 2 only shows the
     * form. Any other index leaves all three titles grey and the views unchanged.
     */
    public void setTabSelection(int index) {

        clearSelection();

        switch (index) {

            case 0:

                messageText.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.car_service_pressed_title, null));

                view_buttom_line_plan.setVisibility(View.VISIBLE);

                view_buttom_resume_line.setVisibility(View.GONE);

                view_buttom_line_history.setVisibility(View.GONE);

                listView.setVisibility(View.GONE);

                layout_resume_include.setVisibility(View.GONE);

                layout_maintenance_plan_free_include.setVisibility(View.VISIBLE);

                getDataListFrist();

                break;

            case 1:

                contactsText.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.car_service_pressed_title, null));

                view_buttom_line_plan.setVisibility(View.GONE);

                view_buttom_resume_line.setVisibility(View.GONE);

                view_buttom_line_history.setVisibility(View.VISIBLE);

                listView.setVisibility(View.VISIBLE);

                layout_maintenance_plan_free_include.setVisibility(View.GONE);

                layout_resume_include.setVisibility(View.GONE);

                getDataList();

                break;

            case 2:

                contacts_resume_name.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.car_service_pressed_title, null));

                view_buttom_line_plan.setVisibility(View.GONE);

                view_buttom_line_history.setVisibility(View.GONE);

                view_buttom_resume_line.setVisibility(View.VISIBLE);

                listView.setVisibility(View.GONE);

                layout_maintenance_plan_free_include.setVisibility(View.GONE);

                layout_resume_include.setVisibility(View.VISIBLE);

                break;

            default:

                break;

        }

    }

    private void clearSelection() {

        messageText.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.grey, null));

        contactsText.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.grey, null));

        contacts_resume_name.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.grey, null));

    }


    /**
     * Opens the date picker with two years (current and next), 12 months, 31 days and two periods.
     * The default position is the day after the one DatePopupWindow reports.
     */
    private void openTime() {

        // 当前时间
        int nowYear = DatePopupWindow.getYear();
        int nowMonth = DatePopupWindow.getMonth();
        int nowDay = DatePopupWindow.getDay();

        int year_id = 0;
        int month_id = 0;
        int day_id = -1;

        // 大月月份转换为list,方便之后的判断
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};

        final List<String> list_big = Arrays.asList(months_big);

        // 处理年份
        ArrayList<String> year = new ArrayList<>();
        year.add(nowYear + "年");
        year.add(nowYear + 1 + "年");

        // 处理月份
        ArrayList<String> month = new ArrayList<>();
        // index starts at 1 and matches i on every pass, so month_id ends up equal to nowMonth;
        // the day loop below works the same way.
        int index = 1;
        for (int i = 1; i <= 12; i++) {

            if (i == nowMonth) {

                month_id = index;

            }

            index++;

            month.add(i + "月");

        }

        // 处理日期
        index = 1;
        int allDay;
        ArrayList<String> day = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {

            if (i == nowDay) {

                day_id = index;

            }

            index++;

            day.add(i + "日");

        }

        // Used only to place the default day: February counts as 28 days, the months in list_big
        // as 31 and the rest as 30.
        if (nowMonth == 2) {

            allDay = 28;

        } else {

            if (list_big.contains(String.valueOf(nowMonth))) {

                allDay = 31;

            } else {

                allDay = 30;

            }
        }

        // 默认选中下一天，月末时跳到下个月
        day_id = day_id + 1;
        // Example: nowMonth 4 and nowDay 30 give allDay 30 and day_id 31, so the default moves to
        // month_id 5 and day_id 1. With nowMonth 12 and nowDay 31, month_id becomes 13, which
        // wraps to 1 with year_id 1.
        if (day_id > allDay) {
            month_id = month_id + 1;
            day_id = 1;
        }
        if (month_id > 12) {

            month_id = 1;

            year_id = 1;

        }


        ArrayList<String> timeState = new ArrayList<>();

        timeState.add("上午");

        timeState.add("下午");

        final OldDatePopupWindow popupWindow = OldDatePopupWindow.instance(MyCarInfoTopActivity.this);

        popupWindow.setTitle(getString(R.string.form_carlife_traffic_xuanze_time));
        popupWindow.setListener(new OldDatePopupWindow.OldOnDateValueListener() {
            @Override
            public void onDateValue(String year, String month, String day, String state) {

                // The unit suffixes are stripped before parsing, so "5月" becomes 5.
                String year_new = year.replace("年", "");
                String month_new = month.replace("月", "");
                String day_new = day.replace("日", "");

                int tempoInt = Integer.parseInt(year_new);

                int tempmInt = Integer.parseInt(month_new);

                int tempdInt = Integer.parseInt(day_new);

                // Calendar months are zero-based, hence the -1. getActualMaximum gives the real
                // day count, so 4月31日 is rejected because April has 30 days.
                Calendar monthStart = Calendar.getInstance();
                monthStart.clear();
                monthStart.set(tempoInt, tempmInt - 1, 1);
                if (tempdInt > monthStart.getActualMaximum(Calendar.DAY_OF_MONTH)) {

                    DialogHint.showCustomServiceOeder(MyCarInfoTopActivity.this, "所选日期不存在，请重新选择。",
                            "OK", 0,
                            new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {

                                }
                            });

                } else if (tempoInt > DatePopupWindow.getYear() || tempmInt > DatePopupWindow.getMonth()) {

                    // Accepted with no day check when the year is later than the current one or
                    // the month is later than the current month. For example, month 6 passes while
                    // the current month is 5, whatever day is picked.
                    resume_time_icon.setText(year_new + "年 " + month_new + "月" + day_new + "日 " + state);

                    top = state;

                    // Padding runs after setText, so the shown text keeps "3月" while time and
                    // times get "03"; day 7 likewise becomes "07".
                    if (tempmInt < 10) {
                        month_new = "0" + tempmInt;
                    }

                    if (tempdInt < 10) {
                        day_new = "0" + tempdInt;
                    }

                    time = year_new + "-" + month_new + "-" + day_new + " " + state;

                    times = year_new + "-" + month_new + "-" + day_new;

                    popupWindow.dismiss();

                } else if (tempmInt == DatePopupWindow.getMonth()) {

                    // Within the current month only days strictly after today pass, so choosing
                    // today itself shows the past-time dialog.
                    if (tempdInt > DatePopupWindow.getDay()) {

                        resume_time_icon.setText(year_new + "年 " + month_new + "月" + day_new + "日 " + state);

                        top = state;

                        if (tempmInt < 10) {
                            month_new = "0" + tempmInt;
                        }

                        if (tempdInt < 10) {
                            day_new = "0" + tempdInt;
                        }

                        time = year_new + "-" + month_new + "-" + day_new + " " + state;

                        times = year_new + "-" + month_new + "-" + day_new;

                        popupWindow.dismiss();

                    } else {

                        DialogHint.showCustomServiceOeder(MyCarInfoTopActivity.this, "预约时间为过去时间，请重新选择。",
                                "OK", 0,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                });

                    }

                } else {

                    // Any remaining case, such as an earlier month in the current year, is treated
                    // as a past time.
                    DialogHint.showCustomServiceOeder(MyCarInfoTopActivity.this, "预约时间为过去时间，请重新选择。",
                            "OK", 0,
                            new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {

                                }
                            });

                }

                // Runs after every pick, valid or not. Submit is enabled only when an item has
                // been chosen and the 24004 reply has set info with SERVICE_FLG "0".
                if (resume_item_icon.getText().toString() == null || "".equals(resume_item_icon.getText().toString())) {

                    text_yuyue_sub.setEnabled(false);


                } else {

                    // info stays null until the getDataListOrder response has arrived.
                    if (info != null && "0".equals(info.getSERVICE_FLG())) {

                        text_yuyue_sub.setEnabled(true);

                    } else {

                        text_yuyue_sub.setEnabled(false);

                    }
                }

            }

            @Override
            public void onDatePosition(int year, int month, int day, int state) {

            }
        });

        popupWindow.setIstLoop(false);//是否循环
        popupWindow.setMonthState(3);
        // The defaults come from the ids computed above; the period defaults to the first entry,
        // 上午.
        popupWindow.setYear(year, year_id, "");
        popupWindow.setMonth(month, month_id, "");
        popupWindow.setDay(day, day_id, "");
        popupWindow.setState(timeState, 0, "");

        popupWindow.openShareWindow(messageText);

        // Shows the spacer and scrolls to the bottom on a posted message, so the scroll happens
        // after the visibility change; onDismiss hides the spacer again.
        view_hight_gone.setVisibility(View.VISIBLE);

        handler.post(new Runnable() {
            @Override
            public void run() {

                scrollview_context.fullScroll(ScrollView.FOCUS_DOWN);

            }
        });

        // Both arrows are reset whichever picker was open, since each picker swaps only its own
        // arrow when it opens.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                resume_time_arrw.setImageResource(R.drawable.life_right);

                resume_item_arrw.setImageResource(R.drawable.life_right);

                view_hight_gone.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Offers fifteen mileage entries, "1万公里" through "15万公里", with the first one selected by
     * default.
     */
    private void openContent() {

        ArrayList<String> listW = new ArrayList<>();

        for (int i = 1; i <= 15; i++) {

            listW.add(i + "万公里");

        }

        final DatePopupWindow popupWindow = DatePopupWindow.instance(MyCarInfoTopActivity.this);
        popupWindow.setTitle(getString(R.string.form_carlife_traffic_xuanze_xiangmu));
        popupWindow.setListener(new DatePopupWindow.OnDateValueListener() {
            @Override
            public void onDateValue(String kilometer, String text, String text2, String text3) {

                resume_item_icon.setText(kilometer);

                // The code is "PI000" followed by the first character of the chosen text, for
                // example "3万公里" gives "PI0003".
                item = "PI000" + kilometer.substring(0, 1);

                // Mirrors the check in openTime: submit is enabled only once both an item and a
                // date are shown and info carries SERVICE_FLG "0".
                if (resume_time_icon.getText().toString() == null || "".equals(resume_time_icon.getText().toString())) {

                    text_yuyue_sub.setEnabled(false);

                } else {

                    if (info != null && "0".equals(info.getSERVICE_FLG())) {

                        text_yuyue_sub.setEnabled(true);

                    } else {

                        text_yuyue_sub.setEnabled(false);

                    }

                }

                popupWindow.dismiss();

            }

            @Override
            public void onDatePosition(int year, int month, int day, int state) {

            }
        });

        popupWindow.setIstLoop(false);//是否循环
        popupWindow.setYear(listW, 0, "");
        popupWindow.openShareWindow(messageText);

        view_hight_gone.setVisibility(View.VISIBLE);

        handler.post(new Runnable() {
            @Override
            public void run() {

                scrollview_context.fullScroll(ScrollView.FOCUS_DOWN);

            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                resume_time_arrw.setImageResource(R.drawable.life_right);

                resume_item_arrw.setImageResource(R.drawable.life_right);

                view_hight_gone.setVisibility(View.GONE);

            }
        });

    }


    /**
     * Routes clicks by view id: the two picker rows swap their arrow icon and open their picker,
     * and the three tab views call setTabSelection with 0, 1 and 2. Any other id is ignored.
     */
    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {


            switch (v.getId()) {

                case R.id.resume_time:

                    resume_time_arrw.setImageResource(R.drawable.timechoise);

                    openTime();

                    break;


                case R.id.resume_item:

                    resume_item_arrw.setImageResource(R.drawable.timechoise);

                    openContent();

                    break;

                case R.id.message_layouthosttab_goodsdetail:

                    setTabSelection(0);

                    break;

                case R.id.contacts_layouthosttab_goodsdetail:

                    setTabSelection(1);

                    break;

                case R.id.contacts_resume_name:

                    setTabSelection(2);

                    break;

            }
        }
    }

    private class AdapterGridViewKiloNums extends BaseAdapter {

        private AdapterGridViewKiloNums(Context context) {

            this.context = context;

        }

        private Context context;


        @Override
        public int getCount() {

            return 0;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.formitem_my_service_list_plan, parent, false);

            }

            TextView tv_kilo_nums = ViewHolder.get(convertView, R.id.tv_kilo_nums);


            return convertView;
        }


    }


    /**
     * Feeds the history list from the latest H4001 reply; each row shows the registration date,
     * the dealer name and the inspection name.
     */
    private class AdapterMyCarService extends BaseAdapter {

        private List<MaintenanceList> mainlist;

        public void setList(List<MaintenanceList> mainlist) {
            this.mainlist = mainlist;
        }

        private AdapterMyCarService(Context context) {
            this.context = context;
        }

        private Context context;

        @Override
        public int getCount() {

            // A null or empty list gives a count of 0, so getView never indexes into a null list.
            return mainlist != null && mainlist.size() > 0 ? mainlist.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return mainlist.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when no recycled view is handed in; otherwise the old row is
            // refilled with this position's data.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.formitem_my_service_list_history, parent, false);

            }

            TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);

            TextView tv_car_name = ViewHolder.get(convertView, R.id.tv_car_name);

            TextView tv_kilo_nums = ViewHolder.get(convertView, R.id.tv_kilo_nums);

            tv_date.setText(mainlist.get(position).getREGIST_DATE());

            tv_car_name.setText(mainlist.get(position).getDEALER_NAME());

            tv_kilo_nums.setText(mainlist.get(position).getINSPECT_NAME());

            return convertView;
        }


    }


}
