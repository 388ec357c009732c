/*
 * Runs the car-service reservation form: it loads the user's reservation data, the header picture
 * and the lists of service items and time slots from the server. It then collects the user's
 * choices into one shared SubscribeInfo and hands that object to the detail form on submit.
 * resetControls binds the views and starts the E6008 picture request and the E2002 reservation
 * request. The item and time rows each send their own request (E2001, E2008), and only the
 * response handler opens the matching picker popup. A dealer change made elsewhere is picked up in
 * onRestart through flags on AppMain; it resets the form and reloads E2002 with the new dealer and
 * branch codes. Touch and layout listeners hide the soft keyboard, show the remark cursor and keep
 * the remark box scrollable inside the page.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.CompletionTimeBean;
import cn.renletor.starlink.util.CustomOnClickListener;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.EstimatedCompletionTimeBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.ReservationTimeBean;
import cn.renletor.starlink.util.SubscribeInfo;
import cn.renletor.starlink.util.TopPictureBean;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.view.DatePopupWindow;
import cn.renletor.starlink.view.ReservationPopupWindow;
import cn.renletor.starlink.view.ResizeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Form activity built on BaseFormActivity; it implements OnTouchListener only so that the remark
 * EditText can scroll its own text while it sits inside the page ScrollView.
 */
public class MyCarServiceReservationActivity extends BaseFormActivity implements View.OnTouchListener {
    /**
     * Set in onCreate and cleared by the back button, the back key and onDestroy.
     */
    public static MyCarServiceReservationActivity instance = null;
    private TextView lexus_trade_carnum;
    private Button selectDealerBtn;
    private ImageView resume_item_arrw;
    private ImageView resume_time_arrw;
    private TextView resume_time_icon;
    private TextView resume_item_icon;
    private TextView resume_long_icon;
    private TextView lexus_trade_name;
    private TextView lexus_trade_address;
    private ImageView lexus_trade_image;
    private ScrollView scrollview_context;
    private ImageView backImg;
    private ImageView phoneImg;
    private RelativeLayout contRelative;
    private RelativeLayout timeRelative;
    private TextView reservationText;


    private CheckBox dYBtn;
    private CheckBox dNBtn;
    private CheckBox washYBtn;
    private CheckBox washNBtn;
    private CheckBox waitNBtn;
    private CheckBox waitYBtn;


    private EditText remarkEdit;


    private String nowtime;
    private String maxtime;
    /**
     * Main-looper handler used only to post the delayed and deferred ScrollView scrolls.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Index into cTimeBeans of the chosen service item; set from the E2001 response, from
     * openContent's name match and from the picker's position callback.
     */
    private int contLocation = 0;// 预约内容


    /**
     * Picker positions restored when the time popup reopens; month and day are stored one higher
     * than their list index, while year and state are stored as plain indexes.
     */
    private int yearPosition = 0;
    private int monthPosition = 0;
    private int dayPosition = 0;
    private int statePosition = 0;
    /**
     * Becomes true after the first confirmed time choice, which makes openTime rebuild its wheels
     * from the saved time string instead of the first entries.
     */
    private boolean hasSelectTime = false;
    /**
     * Set when a time is confirmed; the next position callback saves the wheel positions only
     * while this is true and then clears it.
     */
    private boolean isEffectiveTime = false;

    private EstimatedCompletionTimeBean estimatedCompletionTimeBean;
    private ArrayList<CompletionTimeBean> cTimeBeans = null;
    private ReservationTimeBean timeBean;

    private boolean isGet = false;
    private ResizeLayout resizeLayout;

    private FormItem formItem;
    /**
     * Makes the next getDataListOrder call send the dealer and branch codes from info; onRestart
     * sets it and getDataListOrder clears it on use.
     */
    private boolean isSelectDealer = false;
    /**
     * 电话号码地址
     */
    private String helpTelNum;

    private View view_hight_gone;
    /**
     * Last confirmed time as year-month-day hours, built from the picker strings with their 年/月/日
     * suffixes removed; openTime splits it back apart.
     */
    private String time;
    private String times;
    /**
     * Shared reservation data; it stays null until the first E2002 response is handled, and each
     * such response replaces it with a fresh object.
     */
    private SubscribeInfo info;
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Publishes this activity through the static field; it is cleared again by the back paths
        // and onDestroy.
        instance = this;

    }

    @Override
    public void onDestroy() {
        // Compares against this so that destroying an older instance does not clear a newer one
        // that has already registered itself.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * On each ACTION_DOWN, hides the keyboard when the focused view is an EditText and the touch
     * lands outside it. The event always goes on to super, so the touched view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {


            View v = getCurrentFocus();

            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());

            }

        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Tests the touch point against the focused EditText's bounds in window coordinates, with
     * strict comparisons. For a field at left 40 and width 200, x 100 lies inside and gives false,
     * while x 260, or exactly 40 or 240, gives true. A non-EditText focus or a null focus gives
     * false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        if ((v != null) && (v instanceof EditText)) {
            int[] l = { 0, 0 };

            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {

                // 点击EditText的事件，忽略它。

                return false;
            } else {

                return true;
            }
        }

// 如果焦点不是EditText则忽略
        return false;

    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up when it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Receives only touches that no view consumed; while any view has focus, it returns the
     * keyboard-hide result and skips super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 有焦点时收起软键盘

        if (getCurrentFocus() != null) {
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(motionEvent);
    }


    /**
     * Binds every view and listener for the form, then starts the picture and reservation-data
     * requests; getDataListOrder runs last, after all the views its handler writes to are bound.
     */
    protected void resetControls() {
        super.resetControls();
        resizeLayout = (ResizeLayout) findViewById(R.id.resize_reservation);
        backImg = (ImageView) findViewById(R.id.page_back);


        phoneImg = (ImageView) findViewById(R.id.img_reservation_phone);
        phoneImg.setOnClickListener(this);
        backImg.setOnClickListener(this);

        backImg.setFocusable(true);
        // reservationText
        reservationText = (TextView) findViewById(R.id.text_reservation_ok);
        reservationText.setOnClickListener(this);
        contRelative = (RelativeLayout) findViewById(R.id.relative_reservation_selcontent);
        timeRelative = (RelativeLayout) findViewById(R.id.relative_reservation_seltime);
        // Tapping the item row swaps the arrow icon and requests the E2001 item list; the picker
        // itself opens from that response's handler.
        contRelative.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void singleClick(View v) {

                resume_item_arrw.setImageResource(R.drawable.timechoise);
                getEstimatedCompletionTime();
            }
        });
        timeRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()) {
                    resume_time_arrw.setImageResource(R.drawable.timechoise);
                    getReservationTime();
                }

            }
        });
        resume_item_arrw = (ImageView) findViewById(R.id.resume_item_arrw);
        resume_time_arrw = (ImageView) findViewById(R.id.resume_time_arrw);
        resume_item_icon = (TextView) findViewById(R.id.resume_item_icon);
        resume_time_icon = (TextView) findViewById(R.id.resume_time_icon);


        resume_long_icon = (TextView) findViewById(R.id.resume_long_icon);


        scrollview_context = (ScrollView) findViewById(R.id.scrollview_context);


        lexus_trade_name = (TextView) findViewById(R.id.lexus_trade_name);

        lexus_trade_address = (TextView) findViewById(R.id.lexus_trade_address);

        lexus_trade_carnum = (TextView) findViewById(R.id.lexus_trade_carnum);


        remarkEdit = (EditText) findViewById(R.id.edit_reservation_remark);
        // The cursor stays hidden until the global layout listener sees the visible height shrink,
        // which it treats as the keyboard opening.
        remarkEdit.setCursorVisible(false);

        remarkEdit.setOnTouchListener(this);

        view_hight_gone = findViewById(R.id.view_hight_gone);

        lexus_trade_image = (ImageView) findViewById(R.id.lexus_trade_image);
        DisplayUtil.setAdaptationView(this, lexus_trade_image, 200);
        // Starts the E6008 request; its handler loads the header image into lexus_trade_image.
        getTopPicture();
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int x, int y, int oldx, int oldy) {
                // A smaller new height means the layout shrank, which is treated as the keyboard
                // showing. The content is then scrolled to 320 dp, converted to pixels, after a
                // 100 ms delay.
                if (y < oldy) {
                    // 键盘显示 获取焦点

                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            scrollview_context.scrollTo(0, DisplayUtil.dip2px(MyCarServiceReservationActivity.this, 320));
                        }
                    }, 100);

                }

            }
        });
        dYBtn = (CheckBox) findViewById(R.id.radioBtn_dinner_yes);
        dNBtn = (CheckBox) findViewById(R.id.radioBtn_dinner_no);
        washYBtn = (CheckBox) findViewById(R.id.radioBtn_washcar_yes);
        washNBtn = (CheckBox) findViewById(R.id.radioBtn_washcar_no);
        waitNBtn = (CheckBox) findViewById(R.id.radioBtn_waitcar_no);
        waitYBtn = (CheckBox) findViewById(R.id.radioBtn_waitcar_yes);

        // Each yes/no checkbox pair acts as a three-way choice stored in info: yes checked gives
        // "1", no checked gives "0" and neither gives "2". Checking yes while no is checked first
        // unchecks no, whose listener writes "2"; this listener then writes "1", so "1" is the
        // final value. The same holds for the dinner, wash and wait pairs.
        dYBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true){
                    dNBtn.setChecked(false);
                    info.setIsDinnder("1");
                }else {
                    info.setIsDinnder("2");
                }
            }
        });
        dNBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true){
                    dYBtn.setChecked(false);
                    info.setIsDinnder("0");
                }else {
                    info.setIsDinnder("2");
                }
            }
        });
        washYBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true){
                    washNBtn.setChecked(false);
                    info.setIsWash("1");
                }else {
                    info.setIsWash("2");
                }
            }
        });
        washNBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true){
                    washYBtn.setChecked(false);
                    info.setIsWash("0");
                }else {
                    info.setIsWash("2");
                }
            }
        });
        waitYBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true){
                    waitNBtn.setChecked(false);
                    info.setIsWait("1");
                }else {
                    info.setIsWait("2");
                }
            }
        });
        waitNBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true){
                    waitYBtn.setChecked(false);
                    info.setIsWait("0");
                }else {
                    info.setIsWait("2");
                }
            }
        });

        selectDealerBtn = (Button) findViewById(R.id.btn_reservation_selectshop);

        selectDealerBtn.setOnClickListener(this);
        // The decor view's visible-frame height drives mOnGlobalLayoutListener's keyboard
        // detection.
        mRootView = getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        getDataListOrder();
    }

    /**
     * Handles clicks on the back image, the phone image, the submit text and the dealer button;
     * the first two are registered in resetControls with this activity as listener. super.onClick
     * runs first for every click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_back:
                // Clears the static reference before finishing, just as the back key does.
                instance = null;
                finish();
                break;
            case R.id.img_reservation_phone:
                // The dial form is opened only after the permission check passes and the user
                // confirms the dialog; otherwise the permission is requested and nothing else
                // happens.
                if (PermissionHelp.checkPermission(this, 7)) {
                    DialogHint.showCallService(MyCarServiceReservationActivity.this, "MS11201", helpTelNum, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            FormItem formItem = new FormItem(3, "id2", helpTelNum, "dial", true, true);
                            gotoNextForm(formItem);
                        }
                    });
                } else {
                    PermissionHelp.requestPermission(this, 7, "打电话权限", null);
                }
                break;
            case R.id.text_reservation_ok:
                // Copies the remark text and the displayed time into info just before
                // prepareNextFormParams packs info into the bundle.
                if (info != null) {
                    info.setRemarkInfo(remarkEdit.getText().toString());
                    info.setRegistDate(resume_time_icon.getText().toString());
                }
                formItem = new FormItem("carservice_active_reservation_detail");
                Bundle param = prepareNextFormParams(formItem);
                // 显示详细内容的
                ActivityFactory.getInstance().gotoNextForm(this, param);
                break;
            case R.id.btn_reservation_selectshop:
                // 选择经销商
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/fuwuyuyue/xuanzejingxiaoshang"))
                            .title("xuanzejingxiaoshang").dimension(2, "xuanzejingxiaoshang").with(getTracker());
                }
                // All four permission checks must pass before the dealer list opens; if any one
                // fails, request code 13 is raised instead.
                if (PermissionHelp.checkPermission(this, 3)
                        && PermissionHelp.checkPermission(this, 4)
                        && PermissionHelp.checkPermission(this, 11)
                        && PermissionHelp.checkPermission(this, 12)) {
                    FormItem next = new FormItem("selectdealer_list");
                    Bundle mparams = ActivityFactory.getInstance().prepareNextFormParams(next);
                    ActivityFactory.getInstance().gotoNextFormTop(this, mparams, true);
                } else {
                    PermissionHelp.requestPermission(this, 13, "位置权限和存储权限", null);
                }

                break;
        }

    }

    /**
     * Extends the base bundle with info under "reservationInfo", after storing the header image
     * URL in it, or "none" when no URL was received.
     */
    protected Bundle prepareNextFormParams(FormItem item) {
        Bundle params = super.prepareNextFormParams(item);
        if (topUrl != null && !topUrl.equals(""))// 已获取到顶部图片地址
        {
            info.setTOPPICTURE(topUrl);

        } else
            info.setTOPPICTURE("none");
        params.putSerializable("reservationInfo", info);
        // 把所有的请求参数传递给下一个界面
        return params;
    }

    /**
     * 获取预约信息
     */
    private void getDataListOrder() {
        // Handles the E2002 response on the main thread. When msg.what is not 0, the activity
        // finishes at once.
        Handler innerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // A fresh SubscribeInfo replaces the previous one, so values set on the old
                    // object, such as the dealer codes from onRestart, survive only as far as the
                    // response repeats them.
                    info = new SubscribeInfo();
                    String errorno = InsurancePointConnector.getInstance().receiveSetInsuranceyuyue((String) msg.obj,
                            info);
                    // For "0E2000", the dealer, car and item fields are filled only when
                    // SERVICE_FLG is "0". Any other flag shows the ES11102 prompt, and confirming
                    // it finishes the activity.
                    if (errorno.equals("0E2000")) {
                        if (info.getSERVICE_FLG() != null && info.getSERVICE_FLG().equals("0")) {
                            lexus_trade_name.setText(info.getBRANCH_NAME());
                            lexus_trade_address.setText(info.getADDRESS());
                            lexus_trade_carnum.setText(info.getCAR_NUMBER());
                            resume_item_icon.setText(info.getInspectName()+ "保养");
                            resume_long_icon.setText(info.getDefaultlength());
                            helpTelNum = info.getTelNum();
                        } else {
                            DialogHint.showPromptDialogBlueBtn(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {
                                public void onClickOK() {
                                    finish();
                                }

                            }, "ES11102");
                        }
                    } else if (errorno.equals("") || errorno == "") {
                        DialogHint.showPromptDialog(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {
                            public void onClickOK() {
                                finish();
                            }

                        }, "E99999");
                    } else {
                        if (errorno.contains("777")) {
                            DialogHint.showPromptDialogBlueBtn(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, errorno);
                        } else if (errorno != null && !errorno.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, errorno);
                        } else {
                            DialogHint.showPromptDialog(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, "E99999");
                        }
                    }

                } else {
                    finish();
                }
            }
        };

        // Builds the E2002 XML body. The dealer and branch codes from info are added only on the
        // first call after a dealer change, and the flag is cleared here so later calls omit them
        // again.
        StringBuffer request = new StringBuffer();
        request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />");
        if (isSelectDealer) {
            isSelectDealer = false;
            request.append("<DEALER_CODE>").append(info.getDEALER_CODE()).append("</DEALER_CODE>");
            request.append("<BRANCH_CODE>").append(info.getBRANCH_CODE())
                    .append("</BRANCH_CODE>");

        }
        request.append("</SPML>");
        AsyncTaskManager asm = new AsyncTaskManager(this, "E2002", innerHandler,
                request.toString(), true);
        asm.execute();
    }

    /**
     * 选择预约内容
     */


    private void openContent() {
        // Fills the picker list with item names. contLocation ends at the last index whose name
        // equals info's current item name; with names A, B, A and A current, it becomes 2. If no
        // name matches, it keeps the index chosen from the E2001 codes.
        ArrayList<String> sizeList = new ArrayList<String>();
        for (int i = 0; i < cTimeBeans.size(); i++) {
            sizeList.add(cTimeBeans.get(i).getINSPECTNAME());
            if (info.getInspectName().equals(cTimeBeans.get(i).getINSPECTNAME()))
                contLocation = i;
        }
        final DatePopupWindow cpw = DatePopupWindow.instance(this);
        cpw.setTitle(getString(R.string.form_carlife_traffic_xuanze_xiangmu));
        cpw.setTitleType(1);
        cpw.setListener(new DatePopupWindow.OnDateValueListener() {
            @Override
            public void onDateValue(String year, String month, String day, String hour) {
                year = year.trim();
                resume_item_icon.setText(year + "保养");
                if (isButtonEnable()) {
                    reservationText.setEnabled(true);
                } else {
                    reservationText.setEnabled(false);
                }
                cpw.dismiss();
            }

            @Override
            public void onDatePosition(int year, int month, int day, int hour) {
                contLocation = year;
                resume_long_icon.setText(cTimeBeans.get(contLocation).getDEFAULTLENGTH());
                info.setInspectCode(cTimeBeans.get(contLocation).getINSPECTCODE());
                info.setInspectName(cTimeBeans.get(contLocation).getINSPECTNAME());
                info.setDefaultlength(cTimeBeans.get(contLocation).getDEFAULTLENGTH());
            }

        });
        cpw.setIstLoop(false);
        cpw.setYear(sizeList, contLocation, "");
        lexus_trade_image.setFocusable(true);
        cpw.openShareWindow(lexus_trade_image);
        // Posted to the main looper, so the scroll to the bottom runs after the current message,
        // once the popup has been opened.
        handler.post(new Runnable() {

            @Override
            public void run() {
                scrollview_context.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        cpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Either popup closing resets both arrows, whichever row opened it.
                resume_time_arrw.setImageResource(R.drawable.life_right);
                resume_item_arrw.setImageResource(R.drawable.life_right);
            }
        });
    }

    /**
     * Requests the service-item list for the current dealer and branch. On success the handler
     * picks the starting index and opens the item picker.
     */
    private void getEstimatedCompletionTime() {
        Handler innerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    estimatedCompletionTimeBean = new EstimatedCompletionTimeBean();
                    String errorno = InsurancePointConnector.getInstance().receiveEstimatedCompletionTime(
                            (String) msg.obj, estimatedCompletionTimeBean);
                    if (errorno.equals("0E2000")) {
                        cTimeBeans = estimatedCompletionTimeBean.getTimes();
                        if (cTimeBeans != null && cTimeBeans.size() > 0) {
                            for (int i = 0; i < cTimeBeans.size(); i++) {
                                // Uses contains rather than equality, so a current code of A1 also
                                // matches an item code of A12. The last matching index wins.
                                if(cTimeBeans.get(i).getINSPECTCODE().contains(info.getInspectCode())){
                                    contLocation = i;
                                }

                            }
                            // isGet is set here and not read elsewhere in this class.
                            isGet = true;
                            openContent();
                        } else {
                            // An empty or missing list shows E99999 with no further action, and no
                            // picker opens.
                            DialogHint.showPromptDialog(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {

                                }
                            }, "E99999");
                        }
                    } else {
                        // Codes containing "777" lead, after confirmation, to the
                        // carservice_active_top form. Other codes only show the dialog.
                        if (errorno.contains("777")) {
                            DialogHint.showPromptDialogBlueBtn(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {
                                    FormItem formItem = new FormItem("carservice_active_top");
                                    gotoNextForm(formItem);
                                }
                            }, errorno);
                        } else if (errorno != null && !errorno.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {

                                }
                            }, errorno);
                        } else {
                            DialogHint.showPromptDialog(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {

                                }
                            }, "E99999");
                        }
                    }
                } else {
                    finish();

                }
            }
        };
        String moveId = info.getDEALER_CODE();
        String movecode = info.getBRANCH_CODE();
        StringBuffer request = new StringBuffer();
        request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON>")
                .append("</COMMON>");
        // The dealer and branch tags are sent only when both codes are non-null and non-empty;
        // otherwise the request carries just the COMMON element.
        if (moveId != null && !moveId.equals("") && movecode != null && !movecode.equals("")) {
            request.append("<DEALER_CODE>").append(moveId).append("</DEALER_CODE>").append("<BRANCH_CODE>")
                    .append(movecode)
                    .append("</BRANCH_CODE>");
        }
        request.append("</SPML>");
        AsyncTaskManager asm = new AsyncTaskManager(this, "E2001", innerHandler,
                request.toString(), true);
        asm.execute();
    }

    /**
     * 选择预约时间
     */
    private void openTime() {
        // Looks up the dependent lists by concatenated keys: months by "Y年", days by "Y年M月" and
        // time slots by "Y年M月D日". yearList must be non-empty, because every fallback path reads
        // yearList.get(0).
        List<String> yearList = timeBean.getYearList();
        Map<String, List<String>> moth = timeBean.getMonthMap();
        Map<String, List<String>> day = timeBean.getDayMap();
        Map<String, List<String>> timeMap = timeBean.getTimeMap();
        List<String> monthList, dayList, timeList;
        if (hasSelectTime) {
            // Rebuilds the parts from the saved time. A value of "Y-M-D H" splits on the space
            // into the date and "H", then on "-" into Y, M and D, which are then re-suffixed with
            // 年, 月 and 日 for the map keys.
            String[] allTime = this.time.split(" ");
            String[] rightTime = allTime[0].split("-");
            monthList = moth.get(rightTime[0] + "年");
            dayList = day.get(rightTime[0] + "年" + rightTime[1] + "月");
            timeList = timeMap.get(rightTime[0] + "年" + rightTime[1] + "月" + rightTime[2] + "日");
            if (yearList != null) {
                this.yearPosition = yearList.indexOf(rightTime[0] + "年");
            }
            if (monthList != null) {
                // Because of the +1, a month or day missing from its list gives 0, not -1, so only
                // a missing year or slot, or a missing or empty list, triggers the fallback below.
                this.monthPosition = monthList.indexOf(rightTime[1] + "月") + 1;
            }
            if (dayList != null) {
                this.dayPosition = dayList.indexOf(rightTime[2] + "日") + 1;
            }
            if (timeList != null) {
                this.statePosition = timeList.indexOf(allTime[1]);
            }
            if (monthList == null || monthList.size() == 0 || dayList == null || dayList.size() == 0 || timeList == null
                    || timeList.size() == 0 || yearPosition < 0 || monthPosition < 0 || dayPosition < 0
                    || statePosition < 0) {

                // Fallback to the first year, its first month and that month's first day, with
                // every position reset to 0.
                monthList = moth.get(yearList.get(0));
                dayList = day.get(yearList.get(0) + monthList.get(0));
                timeList = timeMap.get(yearList.get(0) + monthList.get(0) + dayList.get(0));
                yearPosition = 0;
                monthPosition = 0;
                dayPosition = 0;
                statePosition = 0;
            }

        } else {
            // Before any confirmed choice, the wheels start on the first entries, and the
            // positions keep their initial 0 values.
            monthList = moth.get(yearList.get(0));
            dayList = day.get(yearList.get(0) + monthList.get(0));
            timeList = timeMap.get(yearList.get(0) + monthList.get(0) + dayList.get(0));
        }
        final ReservationPopupWindow cpw = ReservationPopupWindow.instance(this);
        cpw.setTitle(getString(R.string.form_carlife_traffic_xuanze_time));

        cpw.setListener(new ReservationPopupWindow.OldOnDateValueListener() {
            @Override
            public void onDateValue(String year, String month, String day, String hours) {
                // Strips the unit suffixes so that the parts can be joined with "-".
                // Integer.valueOf on the month throws NumberFormatException when the remaining
                // text is not a plain integer.
                year = year.replace("年", "").trim();
                month = month.replace("月", "").trim();
                day = day.replace("日", "").trim();
                hours = hours.trim();


                // times uses the chosen month plus two and the fixed time 00:00, so a month of 5
                // gives 7. It is only assigned here.
                String timesMonth = String.valueOf(Integer.valueOf(month) + 2);
                times = year + "-" + timesMonth + "-" + day + " " + "00:00";
                time = year + "-" + month + "-" + day + " " + hours;
                   resume_time_icon.setText(time);
                   isEffectiveTime = true;
                 // The popup is dismissed before the button state is updated; isEffectiveTime is
                 // already true, so a position callback that runs after this still saves the
                 // positions.
                 cpw.dismiss();
                if (isButtonEnable()) {
                    reservationText.setEnabled(true);
                } else {
                    reservationText.setEnabled(false);
                }
            }

            @Override
            public void onDatePosition(int year, int month, int day, int hour) {
                if (isEffectiveTime) {
                    yearPosition = year;
                    // Stores month and day one higher, matching the indexOf + 1 convention in the
                    // restore path above.
                    monthPosition = month + 1;
                    dayPosition = day + 1;
                    statePosition = hour;
                    hasSelectTime = true;
                    isEffectiveTime = false;
                }
            }
        });
        cpw.setIstLoop(false);
        cpw.setMonthState(3);
        // The picker receives the initial lists and positions together with all three maps keyed
        // as described above.
        cpw.setYear(yearList, yearPosition, "");
        cpw.setMonth(monthList, monthPosition, "");
        cpw.setDay(dayList, dayPosition, "");
        cpw.setState(timeList, statePosition, "");
        cpw.setMonthMap(moth);
        cpw.setDayMap(day);
        cpw.setHourMap(timeMap);
        lexus_trade_image.setFocusable(true);
        cpw.openShareWindow(lexus_trade_image);

        // The spacer is visible only while the time popup is open; the dismiss listener hides it
        // again.
        view_hight_gone.setVisibility(View.VISIBLE);
        handler.post(new Runnable() {

            @Override
            public void run() {
                scrollview_context.fullScroll(ScrollView.FOCUS_DOWN);


            }
        });

        cpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                resume_time_arrw.setImageResource(R.drawable.life_right);
                resume_item_arrw.setImageResource(R.drawable.life_right);
                view_hight_gone.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 预约时间
     */
    private void getReservationTime() {
        // Handles the E2008 slot response. On "0E2000" it opens the time picker; on any other code
        // it shows a dialog with no action, and when msg.what is not 0 it finishes the activity.
        Handler innerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    timeBean = new ReservationTimeBean();
                    String errorno = InsurancePointConnector.getInstance().receiveReservationTime((String) msg.obj,
                            timeBean);
                    if (errorno.equals("0E2000")) {
                        openTime();

                    } else {
                        if (errorno != null && !errorno.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {
                                }
                            }, errorno);
                        } else {
                            DialogHint.showPromptDialog(MyCarServiceReservationActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        }
                    }
                } else {
                    finish();

                }
            }
        };
        AsyncTaskManager asm = new AsyncTaskManager(this, "E2008", innerHandler, true);
        // The branch code is passed before the dealer code, followed by "0".
        asm.execute(info.getBRANCH_CODE(), info.getDEALER_CODE(), "0");

    }

    /**
     * getText().toString() does not return null, so in effect this returns true only when both the
     * time text and the item text are non-empty.
     */
    private boolean isButtonEnable() {
        if (resume_time_icon.getText().toString() != null && resume_item_icon.getText().toString() != null
                && !"".equals(resume_time_icon.getText().toString())
                && !"".equals(resume_item_icon.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * While the remark text can scroll, the parent is told not to intercept, so vertical drags
     * move the text instead of the page; the block is lifted on ACTION_UP. It returns false, so
     * the EditText still handles the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.edit_reservation_remark) {
            if (canVerticalScroll(remarkEdit)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Compares the scroll offset with the overflow of the text layout beyond the padded view
     * height. For a layout 300 high in a view 200 high with 20 of padding, the overflow is 120,
     * and any scrollY from 0 to 119 gives true. No overflow gives false, and so does a negative
     * overflow when scrollY is 0.
     */
    private boolean canVerticalScroll(EditText editText) {
        // 滚动的距离
        int scrollY = editText.getScrollY();
        // 控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        // 控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        // 控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back clears the static reference, finishes the activity and consumes the key. The menu
        // key is consumed with no action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            instance = null;
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private View mRootView;
    /**
     * Last recorded visible height of the window; 0 means no layout has been measured yet.
     */
    private int rootViewVisibleHeight;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            // 计算出可见屏幕的高度
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            System.out.println(visibleHeight + "");
            // 第一次获得可能是整个屏幕的大小
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }

            // 这样就说明根布局可见高度没变化
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }

            // Only changes of more than 200 px count, and only such changes move the baseline.
            // From 1800, a drop to 1000 shows the cursor and sets the baseline to 1000, and a
            // later rise to 1800 hides it again. A shift of 150 changes nothing.
            if (rootViewVisibleHeight - visibleHeight > 200) {// 键盘弹出
                rootViewVisibleHeight = visibleHeight;
                remarkEdit.setCursorVisible(true);

            } else if (visibleHeight - rootViewVisibleHeight > 200) {// 键盘收起
                rootViewVisibleHeight = visibleHeight;
                remarkEdit.setCursorVisible(false);

            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Acts only when AppMain's isHasSelectDealer flag is set, and clears the flag so that the
        // update runs once.
        if (AppMain.getInstance().isHasSelectDealer) {
            AppMain.getInstance().isHasSelectDealer = false;
            // selectDealerInfo is split on ";" into name, address, dealer code and branch code, in
            // that order. Fewer than four parts throws ArrayIndexOutOfBoundsException.
            String[] selectDealerInfo = AppMain.getInstance().selectDealerInfo.split(";");
            lexus_trade_name.setText(selectDealerInfo[0]);
            lexus_trade_address.setText(selectDealerInfo[1]);
            info.setBRANCH_NAME(selectDealerInfo[0]);
            info.setADDRESS(selectDealerInfo[1]);
            info.setDEALER_CODE(selectDealerInfo[2]);
            info.setBRANCH_CODE(selectDealerInfo[3]);
            // Clears the time, remark and submit state for the new dealer. Unchecking a box that
            // was checked fires its listener, which writes "2" into info.
            resume_time_icon.setText("");
            remarkEdit.setText("");
            reservationText.setEnabled(false);
            dYBtn.setChecked(false);
            dNBtn.setChecked(false);
            washYBtn.setChecked(false);
            washNBtn.setChecked(false);
            waitNBtn.setChecked(false);
            waitYBtn.setChecked(false);
            // Makes the following getDataListOrder request carry the new codes; the handler then
            // replaces info with the response.
            isSelectDealer = true;
            getDataListOrder();
        }
    }
    /**
     * Header image URL from the E6008 response; it stays empty until then, and
     * prepareNextFormParams stores "none" while it is empty.
     */
    private String topUrl = "";

    /**
     * 获取预约时顶部图片
     */
    private void getTopPicture() {
        // Handles the E6008 response. A null message object does nothing, and a msg.what other
        // than 0 finishes the activity.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    TopPictureBean bean = new TopPictureBean();
                    if (msg.obj != null) {
                        String errorno = InsurancePointConnector.getInstance().receiveGetTopPicture((String) msg.obj, bean);
                        // With "0E6000" and a non-empty URL, that image is downloaded into the
                        // header. Otherwise, on a different code or an empty URL, the image from
                        // GbmoInterface's "30008" service URL is loaded instead.
                        if (errorno.equals("0E6000")) {
                            topUrl = bean.getImgUrl();
                            if (topUrl != null && !topUrl.equals(""))
                                httpClientUtils.getInstance().httpClientDownImage(MyCarServiceReservationActivity.this, topUrl, lexus_trade_image);
                            else
                                httpClientUtils.getInstance().httpClientDownImage(MyCarServiceReservationActivity.this, GbmoInterface.getServiceUrl
                                        ("30008"), lexus_trade_image);
                        } else {
                            httpClientUtils.getInstance().httpClientDownImage(MyCarServiceReservationActivity.this, GbmoInterface.getServiceUrl
                                    ("30008"), lexus_trade_image);
                        }
                    }

                } else {
                    finish();
                }
            }
        };
        StringBuffer descriptionBuf = new StringBuffer();
        descriptionBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON>").append("</COMMON>")
                .append("</SPML>");
        // Unlike the other three requests, this one is built without the trailing boolean
        // argument.
        AsyncTaskManager asm = new AsyncTaskManager(this, "E6008", mHandler,
                descriptionBuf.toString());
        asm.execute();
    }
}
