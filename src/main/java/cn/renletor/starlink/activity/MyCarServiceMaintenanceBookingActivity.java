/*
 * Runs the maintenance-booking screen. On setup it wires the views and requests the booking form
 * data; that response fills the dealer details and starts the requests for bookable days and time
 * slots and for a header image. The user picks a maintenance item from a popup list loaded by a
 * separate request, then a day and a reservable slot in two grids, and sets three yes/no options;
 * each choice is written into the shared `info` record. The confirm button is enabled only while
 * isButtonEnable holds. On confirm, the chosen day and slot become info's registration date and
 * info is handed to the next form. Coming back from the dealer picker through onRestart copies the
 * new dealer into info, clears the options and reloads everything for that dealer.
 */
package cn.renletor.starlink.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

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
import cn.renletor.starlink.util.NewReservationTimeBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.SubscribeInfo;
import cn.renletor.starlink.util.TopPictureBean;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.view.DatePopupWindow;
import cn.renletor.starlink.view.GridViewForScrollView;
import cn.renletor.starlink.view.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * - 预约保养
 */
public class MyCarServiceMaintenanceBookingActivity extends BaseFormActivity implements View.OnTouchListener {

    private ImageView resume_time_arrw;
    /**
     * Main-thread handler used only for the delayed scroll after the layout shrinks; each request
     * method declares its own local handler with the same name, which hides this field.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView resume_time_icon;
    private TextView resume_item_icon;
    /**
     * Index into cTimeBeans of the maintenance item shown as selected in the popup; written by the
     * code-match loop, the name-match loop and the popup's position callback.
     */
    private int contLocation = 0;
    private ScrollView scrollview_context;
    /**
     * Booking record shared by every step of the screen. Each form-data response replaces it with
     * a new object, so values set on the previous one (options, item) are not carried over. The
     * checkboxes, the item popup, the remark and the confirm click all write into it.
     */
    private SubscribeInfo info;
    private TextView lexus_trade_name, lexus_trade_address, lexus_trade_carnum;
    private ImageView lexus_trade_image;
    private EditText remarkEdit;

    private View rootView;
    /**
     * Zero means the visible window height has not been measured yet. Otherwise it holds the
     * height recorded at the last detected keyboard show or hide.
     */
    private int rootViewVisibleHeight;

    /**
     * Stays null until a response to the estimated-time request parses successfully; openContent
     * reads it.
     */
    private ArrayList<CompletionTimeBean> cTimeBeans = null;

    private EstimatedCompletionTimeBean estimatedCompletionTimeBean;

    private CheckBox dYBtn, dNBtn, washYBtn, washNBtn, waitNBtn, waitYBtn;
    private String helpTelNum;

    /**
     * Set by onRestart so the next getDataListOrder request carries the newly chosen dealer and
     * branch codes; getDataListOrder clears it while building the request, so it applies to one
     * request only.
     */
    private boolean isSelectDealer = false;

    private GridViewForScrollView gv_day_week_picker;

    private DayWeekPickerAdapter dayWeekPickerAdapter;
    private TextView tv_estimate_construction_time, tv_intelligent_recommendation;

    /**
     * Static handle to the live screen; onDestroy, the back icon and the back key all clear it.
     */
    public static MyCarServiceMaintenanceBookingActivity instance;
    /**
     * Item name from the first form-data response. The popup compares later picks against it to
     * decide whether to show the recommendation tag.
     */
    private String inspectName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exposes the live screen through a static field until the screen is destroyed.
        instance = this;
    }

    /**
     * Clears the static handle only if it still points at this object, so a newer instance that
     * already replaced it is left alone.
     */
    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * On each ACTION_DOWN, hides the soft keyboard if the focused view is an EditText and the
     * touch lands outside it. The event is still passed on, so the touched view receives it as
     * usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev))
                hideKeyboard(v.getWindowToken());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's window bounds. Example: field at left
     * 0, top 300, 1000 wide, 100 high; a touch at y=450 is outside 300..400, so this returns true.
     * Edges count as outside, and any view that is not an EditText (or a null view) returns false.
     */
    private boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Uses HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly may stay open. A null token
     * or a missing input service does nothing.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 点击屏幕任意非键盘位置收起键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only when no view consumed the touch. If something has focus, it returns the result
        // of hiding the keyboard instead of the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
            if (manager != null) {
                return manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Looks up the form's views and attaches click, check, resize, layout and grid listeners, then
     * sends the first form-data request. The grid adapters are created later, in
     * getReservationTime's response.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        ResizeRelativeLayout resize_reservation = (ResizeRelativeLayout) findViewById(R.id.resize_reservation);

        ImageView resume_page_back = (ImageView) findViewById(R.id.page_back);// 返回
        ImageView img_reservation_phone = (ImageView) findViewById(R.id.img_reservation_phone);// 电话
        img_reservation_phone.setOnClickListener(this);

        resume_page_back.setOnClickListener(this);
        resume_page_back.setFocusable(true);
        reservationText = (Button) findViewById(R.id.text_reservation_ok);
        reservationText.setOnClickListener(this);

        ImageView img_reservation_selcontent = (ImageView) findViewById(R.id.img_reservation_selcontent);
        RelativeLayout relative_reservation_seltime = (RelativeLayout) findViewById(R.id.relative_reservation_seltime);
        // Tapping the item selector first loads the estimated completion times; the response
        // handler opens the item popup through openContent.
        img_reservation_selcontent.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void singleClick(View v) {
                getEstimatedCompletionTime();
            }
        });

        relative_reservation_seltime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick returning true means the tap is allowed, the same test onClick uses.
                // The arrow icon changes here, and openContent's dismiss listener sets it back.
                if (Utils.isFastClick()) {
                    resume_time_arrw.setImageResource(R.drawable.timechoise);
                    getReservationTime();
                }
            }
        });

        resume_time_arrw = (ImageView) findViewById(R.id.resume_time_arrw);
        resume_item_icon = (TextView) findViewById(R.id.resume_item_icon);
        resume_time_icon = (TextView) findViewById(R.id.resume_time_icon);
        scrollview_context = (ScrollView) findViewById(R.id.scrollview_context);

        lexus_trade_name = (TextView) findViewById(R.id.lexus_trade_name);
        lexus_trade_address = (TextView) findViewById(R.id.lexus_trade_address);
        lexus_trade_carnum = (TextView) findViewById(R.id.lexus_trade_carnum);
        remarkEdit = (EditText) findViewById(R.id.edit_reservation_remark);
        // The cursor stays hidden until the global layout listener sees the keyboard open.
        remarkEdit.setCursorVisible(false);
        // onTouch lets the multi-line remark scroll inside the surrounding ScrollView.
        remarkEdit.setOnTouchListener(this);

        lexus_trade_image = (ImageView) findViewById(R.id.lexus_trade_image);
        DisplayUtil.setAdaptationView(this, lexus_trade_image, 200);// 适配图片比例
        resize_reservation.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A smaller new height means the layout was squeezed, for example by the keyboard.
                // The scroll to 720 dp is posted 100 ms later so it runs after the current resize
                // pass instead of inside it.
                if (h < oldh) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollview_context.scrollTo(0, DisplayUtil.dip2px(MyCarServiceMaintenanceBookingActivity.this, 720.0F));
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

        // Each yes/no pair acts like a radio pair with a third state: checking "yes" stores "1",
        // checking "no" stores "0", and leaving both unchecked stores "2". The order matters.
        // Checking yes while no is on first calls dNBtn.setChecked(false); that runs dNBtn's
        // listener at once and stores "2", and this listener then overwrites it with "1".
        dYBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dNBtn.setChecked(false);
                    info.setIsDinnder("1");
                } else
                    info.setIsDinnder("2");
            }
        });
        dNBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dYBtn.setChecked(false);
                    info.setIsDinnder("0");
                } else
                    info.setIsDinnder("2");
            }
        });

        // Same three-state rule for the wash option, stored through setIsWash.
        washYBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    washNBtn.setChecked(false);
                    info.setIsWash("1");
                } else
                    info.setIsWash("2");
            }
        });
        washNBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    washYBtn.setChecked(false);
                    info.setIsWash("0");
                } else
                    info.setIsWash("2");
            }
        });

        // Same three-state rule for the wait option, stored through setIsWait.
        waitYBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    waitNBtn.setChecked(false);
                    info.setIsWait("1");
                } else
                    info.setIsWait("2");
            }
        });
        waitNBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    waitYBtn.setChecked(false);
                    info.setIsWait("0");
                } else
                    info.setIsWait("2");
            }
        });
        Button btn_reservation_selectshop = (Button) findViewById(R.id.btn_reservation_selectshop);
        btn_reservation_selectshop.setOnClickListener(this);

        rootView = this.getWindow().getDecorView();
        // Uses changes in the window's visible height to tell when the keyboard opens or closes,
        // and shows the remark cursor only while it is open. The first call only records the
        // baseline. Changes of 200 px or less leave the baseline as it is.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                System.out.println("" + visibleHeight);
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                // Example: the baseline is 1900 and the keyboard cuts the height to 1100. The 800
                // px drop counts as the keyboard opening, and 1100 becomes the new baseline; a
                // later rise back to 1900 passes the next test and hides the cursor.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    remarkEdit.setCursorVisible(true);
                    return;
                }

                if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    remarkEdit.setCursorVisible(false);
                    return;
                }
            }
        });

        // Sends the form-data request; its response fills info and starts the slot and picture
        // requests.
        getDataListOrder();

        gv_time_picker = (GridViewForScrollView) findViewById(R.id.gv_time_picker);
        this.gv_time_picker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only slots with IS_RESERVED "1" can be selected; taps on other slots are
                // ignored, so checkPosition always points at a reservable slot.
                if (timeList.get(i).getIS_RESERVED().equals("1")) {//可预约情况下可点击
                    checkPosition = i;
                    timePickerAdapter.notifyDataSetChanged();
                    if (isButtonEnable()) {
                        reservationText.setEnabled(true);
                    } else {
                        reservationText.setEnabled(false);
                    }
                }
            }
        });
        gv_time_picker.setSelector(new ColorDrawable(Color.TRANSPARENT));

        this.gv_day_week_picker = (GridViewForScrollView) findViewById(R.id.gv_day_week_picker);
        this.gv_day_week_picker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the selected day again does nothing. A new day swaps timeList to that
                // day's slots, clears the slot choice and disables confirm. The slot adapter reads
                // timeList live, so notifyDataSetChanged shows the new list.
                if (dayCheckPosition != i) {
                    dayCheckPosition = i;
                    dayWeekPickerAdapter.notifyDataSetChanged();
                    if (dayWeekList.get(dayCheckPosition) != null) {
                        timeList = dayWeekList.get(dayCheckPosition).getTimesList();
                    }
                    checkPosition = -1;
                    timePickerAdapter.notifyDataSetChanged();
                    reservationText.setEnabled(false);
                }
            }
        });
        gv_day_week_picker.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tv_estimate_construction_time = (TextView) findViewById(R.id.tv_estimate_construction_time);
        tv_intelligent_recommendation = (TextView) findViewById(R.id.tv_intelligent_recommendation);

    }

    /**
     * super.onClick runs first, then taps that fail the isFastClick check are dropped before any
     * branch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_reservation_phone:
                // Permission code 7 must be granted before the call dialog appears. Confirming the
                // dialog opens a dial form for helpTelNum; otherwise the permission is requested.
                if (PermissionHelp.checkPermission(this, 7)) {
                    DialogHint.showCallService(this, "MS11201", helpTelNum, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            final FormItem init = new FormItem(3, "id2", helpTelNum, "dial", true, true);
                            gotoNextForm(init);
                        }
                    });
                } else {
                    PermissionHelp.requestPermission(this, 7, "打电话权限", null);
                }
                break;
            case R.id.page_back:
                // Clears the static handle before finishing, the same as the back key does.
                instance = null;
                finish();
                break;
            case R.id.text_reservation_ok:
                // Builds the registration date as year, "-", the month-day value with dots turned
                // into dashes, a space, then the slot time. Example: year Y, month-day "M.D" and
                // time T give "Y-M-D T". It needs a selected slot (checkPosition ≥ 0); confirm is
                // only enabled when one exists.
                if (info != null) {
                    String remark = remarkEdit.getText().toString();
                    info.setRemarkInfo(remark);
                    String dayOfWeek = dayWeekList.get(dayCheckPosition).getMONTH_DAY_VALUE();
                    NewReservationTimeBean.YearTime.DayWeekTime.TIMES time = timeList.get(checkPosition);
                    info.setRegistDate(dayWeekList.get(dayCheckPosition).getYEAR_VALUE() + "-" + dayOfWeek.replace(".", "-") + " " + time.getTIME());
                }
                // The overridden prepareNextFormParams attaches info to the bundle for the detail
                // form.
                FormItem spctop = new FormItem("carservice_active_reservation_detail");
                Bundle args = prepareNextFormParams(spctop);
                ActivityFactory.getInstance().gotoNextForm(this, args);
                break;
            case R.id.btn_reservation_selectshop:
                // Tracking is sent only when AppMain.onOff equals "1".
                if (AppMain.onOff.equals("1"))
                    TrackHelper.track().screen(AppMain.getPiwikPath("/fuwuyuyue/xuanzejingxiaoshang")).title("xuanzejingxiaoshang").dimension(2, "xuanzejingxiaoshang").with(getTracker());
                // The dealer list opens only when all four permission checks pass; otherwise a
                // single request is made under code 13.
                if (PermissionHelp.checkPermission(this, 3)
                        && PermissionHelp.checkPermission(this, 4)
                        && PermissionHelp.checkPermission(this, 11)
                        && PermissionHelp.checkPermission(this, 12)) {
                    FormItem sel = new FormItem("selectdealer_list");
                    Bundle args2 = ActivityFactory.getInstance().prepareNextFormParams(sel);
                    ActivityFactory.getInstance().gotoNextFormTop(this, args2, true);
                } else {
                    PermissionHelp.requestPermission(this, 13, "位置权限和存储权限", null);
                }
                break;
        }
    }

    /**
     * Adds the booking record to the base parameters. Before that it stores the header image URL
     * in info, or "none" when no URL was received, so the next form always gets a non-empty value.
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem nextForm) {
        Bundle mCurFormStatus = super.prepareNextFormParams(nextForm);
        if (topUrl != null && !topUrl.equals("")) {
            info.setTOPPICTURE(topUrl);
        } else {
            info.setTOPPICTURE("none");
        }

        mCurFormStatus.putSerializable("reservationInfo", info);
        return mCurFormStatus;
    }


    /**
     * 获取表单实例化以后的数据
     */
    private void getDataListOrder() {
        // Handles the form-data response on the main thread. A message other than 0 closes the
        // screen.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // A fresh record is created for every response, so the receive call fills
                        // a clean object.
                        info = new SubscribeInfo();
                        String mResultCode = InsurancePointConnector.getInstance().receiveSetInsuranceyuyue((String) msg.obj, info);
                        if (mResultCode.equals("0E2000")) {
                            // The form is filled only when SERVICE_FLG is exactly "0". A null or
                            // any other flag shows the ES11102 prompt, whose OK closes the screen.
                            if (info.getSERVICE_FLG() == null || !info.getSERVICE_FLG().equals("0")) {
                                DialogHint.showPromptDialogBlueBtn(MyCarServiceMaintenanceBookingActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        finish();
                                    }
                                }, "ES11102");
                            } else {
                                lexus_trade_name.setText(info.getBRANCH_NAME());
                                lexus_trade_address.setText(info.getADDRESS());
                                lexus_trade_carnum.setText(info.getCAR_NUMBER());
                                // inspectName stays fixed as the comparison value for the popup's
                                // recommendation tag, while info's item name can change later.
                                inspectName = info.getInspectName();
                                resume_item_icon.setText(inspectName + "保养");
                                String dealerCode = info.getDEALER_CODE();
                                String branchCode = info.getBRANCH_CODE();
                                tv_estimate_construction_time.setText(getResources().getText(R.string.tv_estimate_construction_time) + info.getDefaultlength());
                                helpTelNum = info.getTelNum();
                                // The slot request runs before the picture request. When either
                                // dealer or branch code is missing, the picture request is sent
                                // with two empty codes.
                                getReservationTime();
                                if (dealerCode != null && branchCode != null) {
                                    getTopPicture(dealerCode, branchCode);
                                } else {
                                    getTopPicture("", "");
                                }
                            }
                        } else {
                            // Any non-empty failure code is shown in a prompt whose OK closes the
                            // screen, whether or not it contains "777"; an empty code shows E99999
                            // instead.
                            if (!mResultCode.equals("") && mResultCode != "") {
                                if (mResultCode.contains("777")) {
                                    DialogHint.showPromptDialogBlueBtn(MyCarServiceMaintenanceBookingActivity.this,
                                            new DialogHint.OnClickOKListener() {
                                                @Override
                                                public void onClickOK() {
                                                    finish();
                                                }
                                            }, mResultCode);
                                } else {
                                    if (mResultCode != null && !mResultCode.equals("")) {
                                        DialogHint.showPromptDialogBlueBtn(MyCarServiceMaintenanceBookingActivity.this,
                                                new DialogHint.OnClickOKListener() {
                                                    @Override
                                                    public void onClickOK() {
                                                        finish();
                                                    }
                                                }, mResultCode);
                                    } else {
                                        DialogHint.showPromptDialog(MyCarServiceMaintenanceBookingActivity.this,
                                                new DialogHint.OnClickOKListener() {
                                                    @Override
                                                    public void onClickOK() {
                                                        finish();
                                                    }
                                                }, "E99999");
                                    }
                                }
                            } else {
                                DialogHint.showPromptDialog(MyCarServiceMaintenanceBookingActivity.this,
                                        new DialogHint.OnClickOKListener() {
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

        // The request body is built by hand. Dealer and branch elements are added only after a
        // dealer was chosen on the picker form; otherwise the body contains only an empty COMMON
        // element.
        StringBuffer requestXML = new StringBuffer();
        requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        requestXML.append("<SPML>");
        requestXML.append("<COMMON />");
        if (isSelectDealer) {
            // Reset while building, so a later reload without a new dealer choice sends no codes.
            isSelectDealer = false;
            requestXML.append("<DEALER_CODE>").append(info.getDEALER_CODE()).append("</DEALER_CODE>");
            requestXML.append("<BRANCH_CODE>").append(info.getBRANCH_CODE()).append("</BRANCH_CODE>");
        }
        requestXML.append("</SPML>");
        // Sent under request code E2002. The handler above receives the result on the main thread.
        new AsyncTaskManager(this, "E2002", handler, requestXML.toString(), true).execute();
    }

    /**
     * Opens the single-column item picker. The names come from cTimeBeans, and the row matching
     * info's current item is selected first. The two callbacks split the work: onDatePosition
     * copies the item's code, name and duration into info, and onDateValue updates the label and
     * confirm state, then closes the popup.
     */
    private void openContent() {
        final ArrayList<String> gongxiang = new ArrayList<String>();
        for (int i = 0; i < cTimeBeans.size(); i++) {
            gongxiang.add(cTimeBeans.get(i).getINSPECTNAME());
            // Keeps the last row whose name equals info's item name. If none matches, contLocation
            // keeps the index set by the code match in getEstimatedCompletionTime or by an earlier
            // pick.
            if (info.getInspectName().equals(cTimeBeans.get(i).getINSPECTNAME())) {
                contLocation = i;
            }
        }
        DatePopupWindow window = DatePopupWindow.instance(MyCarServiceMaintenanceBookingActivity.this);
        window.setTitle(getString(R.string.maintenance_booking_xuanze_xiangmu));
        window.setRightText(this.getString(R.string.maintenance_booking_right_text));
        window.setTitleType(1);
        window.setListener(new DatePopupWindow.OnDateValueListener() {

            @Override
            public void onDateValue(String context, String arg1, String arg2, String arg3) {

                // The picked text is trimmed before "保养" is appended. The recommendation tag shows
                // only when the pick equals the item name from the form-data response.
                context = context.trim();
                String name = context + "保养";
                resume_item_icon.setText(name);
                if (context.equals(inspectName)) {
                    tv_intelligent_recommendation.setVisibility(View.VISIBLE);
                } else {
                    tv_intelligent_recommendation.setVisibility(View.GONE);
                }
                if (isButtonEnable()) {
                    reservationText.setEnabled(true);
                } else {
                    reservationText.setEnabled(false);
                }
                window.dismiss();
            }

            @Override
            public void onDatePosition(int arg0, int arg1, int arg2, int arg3) {
                // Reads the duration and code from cTimeBeans by the picked index, so that index
                // must stay within the list built above.
                contLocation = arg0;
                String text = getResources().getText(R.string.tv_estimate_construction_time) + cTimeBeans.get(contLocation).getDEFAULTLENGTH();
                tv_estimate_construction_time.setText(text);
                info.setInspectCode(cTimeBeans.get(contLocation).getINSPECTCODE());
                info.setInspectName(cTimeBeans.get(contLocation).getINSPECTNAME());
                info.setDefaultlength(cTimeBeans.get(contLocation).getDEFAULTLENGTH());
            }
        });
        window.setIstLoop(false);
        // Passes the item names with contLocation as the starting position.
        window.setYear(gongxiang, contLocation, "");

        lexus_trade_image.setFocusable(true);
        // The popup is anchored on the header image.
        window.openShareWindow(lexus_trade_image);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the arrow icon that the time-row tap changed.
                resume_time_arrw.setImageResource(R.drawable.life_right);
            }
        });
    }

    /**
     * 获取预估保养项目施工预计时间
     */
    private void getEstimatedCompletionTime() {
        // Handles the estimated-time response. A message other than 0 closes the screen.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        estimatedCompletionTimeBean = new EstimatedCompletionTimeBean();
                        String resultCode = InsurancePointConnector.getInstance().receiveEstimatedCompletionTime((String) msg.obj, estimatedCompletionTimeBean);
                        if (resultCode.equals("0E2000")) {
                            // The list is kept in a field so openContent and its position callback
                            // can read it.
                            cTimeBeans = estimatedCompletionTimeBean.getTimes();

                            if (cTimeBeans != null && cTimeBeans.size() > 0) {
                                for (int i = 0; i < cTimeBeans.size(); i++) {
                                    // Matches by substring of the item code, and the last match
                                    // wins. openContent may then replace the index with a name
                                    // match.
                                    if (cTimeBeans.get(i).getINSPECTCODE().contains(info.getInspectCode())) {
                                        contLocation = i;
                                    }
                                }
                                openContent();
                            } else {
                                // A successful response with no items shows E99999 and leaves the
                                // popup closed.
                                DialogHint.showPromptDialog(MyCarServiceMaintenanceBookingActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                            }
                                        }, "E99999");
                            }
                        } else if (resultCode.contains("777")) {
                            // Codes containing "777" show a prompt whose OK goes to the
                            // carservice_active_top form. Other codes only show a prompt.
                            DialogHint.showPromptDialogBlueBtn(MyCarServiceMaintenanceBookingActivity.this,
                                    new DialogHint.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {
                                            FormItem spctop = new FormItem("carservice_active_top");
                                            gotoNextForm(spctop);
                                        }
                                    }, resultCode);
                        } else {
                            if (resultCode != null && !resultCode.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(MyCarServiceMaintenanceBookingActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                            }
                                        }, resultCode);
                            } else {
                                DialogHint.showPromptDialog(MyCarServiceMaintenanceBookingActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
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

        // Dealer and branch come from info, so they follow any dealer chosen through onRestart.
        String dealerCode = info.getDEALER_CODE();
        String branchCode = info.getBRANCH_CODE();
        StringBuffer requestXML = new StringBuffer();
        requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        requestXML.append("<SPML>");
        requestXML.append("<COMMON>");
        requestXML.append("</COMMON>");

        // Both codes must be non-null and non-empty; if either is missing, the request carries
        // neither.
        if ((dealerCode != null && !"".equals(dealerCode)) &&
                (branchCode != null && !"".equals(branchCode))
                ) {
            requestXML.append("<DEALER_CODE>").append(dealerCode).append("</DEALER_CODE>");
            requestXML.append("<BRANCH_CODE>").append(branchCode).append("</BRANCH_CODE>");
        }
        requestXML.append("</SPML>");
        // Sent under request code E2001.
        new AsyncTaskManager(this, "E2001", handler, requestXML.toString(), true).execute();
    }

    /**
     * 获取保养预约预约时间动态方案
     */
    private void getReservationTime() {
        // Handles the slot response. Success code 0E6000 rebuilds both grids; a message other than
        // 0 closes the screen.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        timeBean = new NewReservationTimeBean();
                        String resultCode = InsurancePointConnector.getInstance().receiveReservationTime((String) msg.obj, timeBean);
                        if (resultCode.equals("0E6000")) {
                            if (timeBean != null && timeBean.getYearTimeList() != null) {
                                // Flattens every year's day list into one list in order, so grid
                                // positions map straight to dayWeekList indexes.
                                dayWeekList = new ArrayList<>();
                                for (NewReservationTimeBean.YearTime yearTime : timeBean.getYearTimeList()) {
                                    dayWeekList.addAll(yearTime.getDayWeekTimeList());
                                }
                                // Needs at least one day, because the first day's slots become the
                                // default list. The selection is reset to the first day with no
                                // slot chosen, and confirm is disabled.
                                timeList = dayWeekList.get(0).getTimesList();
                                dayCheckPosition = 0;
                                checkPosition = -1;
                                reservationText.setEnabled(false);
                                timePickerAdapter = new TimePickerAdapter();
                                dayWeekPickerAdapter = new DayWeekPickerAdapter();
                                gv_day_week_picker.setAdapter(dayWeekPickerAdapter);
                                gv_time_picker.setAdapter(timePickerAdapter);
                                // One column per day keeps all days in a single row. Example: two
                                // years with 5 and 2 days give 7 columns.
                                gv_day_week_picker.setNumColumns(dayWeekList.size());
                            }
                        } else {
                            // A failed slot request only shows a prompt; the grids keep their
                            // previous contents.
                            if (resultCode != null && !resultCode.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(MyCarServiceMaintenanceBookingActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                            }
                                        }, resultCode);
                            } else {
                                DialogHint.showPromptDialog(MyCarServiceMaintenanceBookingActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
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
        // Arguments are passed positionally: branch code, dealer code, then "0".
        new AsyncTaskManager(this, "E6009", handler, true).execute(info.getBRANCH_CODE(), info.getDEALER_CODE(), "0");
    }

    /**
     * True only when a slot is chosen, its TIME is non-empty and the item label is non-empty.
     * checkPosition -1 turns into an empty string, so timeList is not indexed.
     */
    private boolean isButtonEnable() {
        String timeStr = checkPosition == -1 ? "" : timeList.get(checkPosition).getTIME();
        return timeStr != null && !"".equals(timeStr) && !"".equals(resume_item_icon.getText().toString());
    }

    /**
     * 想在多行EditText中做一个上下滚动，就需要处理，判断能不能滚动，并处理ACTION_UP事件，
     * 解决当EditText中的文本内容超过EditText的显示范围后，而此时ScrollView内的父组件
     * 要能跟着滑动（即复写的onTouch方法）.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the remark field is handled, and only while its text can scroll.
        if (view.getId() == R.id.edit_reservation_remark) {
            if (canVerticalScroll(remarkEdit)) {
                // Stops the ScrollView and its ancestors from taking the gesture, so the drag
                // scrolls the text. The block is lifted on ACTION_UP so later touches scroll the
                // page again.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the EditText's own touch handling, such as cursor placement and
        // scrolling, in place.
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Content exactly as tall as the visible area cannot scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // Example: content 600 px, visible 400 px, difference 200. At scrollY 0 the check 0 < 199
        // is true. Shorter content gives a negative difference, so at scrollY 0 both tests fail
        // and the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Back clears the static handle and finishes without calling super. Menu is consumed and does
     * nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截键盘监听事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            instance = null;
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs when the screen returns to the front. It acts only if the dealer picker set
     * isHasSelectDealer, and clears that flag first so the update happens once.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppMain.getInstance().isHasSelectDealer) {
            //赋值
            AppMain.getInstance().isHasSelectDealer = false;
            // Expects at least four ";"-separated parts: branch name, address, dealer code, branch
            // code. Parts are read by position.
            String[] result = AppMain.getInstance().selectDealerInfo.split(";");
            lexus_trade_name.setText(result[0]);
            lexus_trade_address.setText(result[1]);
            info.setBRANCH_NAME(result[0]);
            info.setADDRESS(result[1]);
            info.setDEALER_CODE(result[2]);
            info.setBRANCH_CODE(result[3]);

            // Clears the slot label, remark and confirm state for the new dealer.
            resume_time_icon.setText("");
            remarkEdit.setText("");
            reservationText.setEnabled(false);
            // Unchecking fires the listeners, which write "2" into the current info. That object
            // is replaced when the reload response arrives.
            dYBtn.setChecked(false);
            dNBtn.setChecked(false);
            washYBtn.setChecked(false);
            washNBtn.setChecked(false);
            waitNBtn.setChecked(false);
            waitYBtn.setChecked(false);

            //重新获取表单实例化数据
            isSelectDealer = true;
            // The new dealer and branch codes are written into info and isSelectDealer is set
            // before this call, so the request carries them.
            getDataListOrder();
            // Reset here as well as in the slot response, so confirm cannot use stale indexes
            // before the new slots load.
            checkPosition = -1;
            dayCheckPosition = 0;
            //下载图片
            getTopPicture(result[2], result[3]);
        }
    }

    /**
     * 获取图片
     */
    private void getTopPicture(final String dealerCode, String branchCode) {
        // Handles the picture response. The received URL is loaded into the header image, and
        // service URL 30008 is the fallback when the URL is empty or the code is not 0E6000. A
        // null payload changes nothing; a message other than 0 closes the screen.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        TopPictureBean topPictureBean = new TopPictureBean();
                        if (msg.obj != null) {
                            String mResultCode = InsurancePointConnector.getInstance().receiveGetTopPicture((String) msg.obj, topPictureBean);
                            if (mResultCode.equals("0E6000")) {
                                // Stored even when empty; prepareNextFormParams then passes
                                // "none".
                                topUrl = topPictureBean.getImgUrl();
                                if (topUrl != null && !topUrl.equals("")) {
                                    httpClientUtils.getInstance().httpClientDownImage(MyCarServiceMaintenanceBookingActivity.this, topUrl, lexus_trade_image);
                                } else {
                                    httpClientUtils.getInstance().httpClientDownImage(MyCarServiceMaintenanceBookingActivity.this, GbmoInterface.getServiceUrl("30008"), lexus_trade_image);
                                }
                            } else {
                                httpClientUtils.getInstance().httpClientDownImage(MyCarServiceMaintenanceBookingActivity.this, GbmoInterface.getServiceUrl("30008"), lexus_trade_image);
                            }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };
        // Codes are concatenated directly, so empty codes produce empty DEALER_CODE and
        // BRANCH_CODE elements.
        StringBuffer requestXML = new StringBuffer();
        requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        requestXML.append("<SPML>");
        requestXML.append("<COMMON>");
        requestXML.append("</COMMON>");
        requestXML.append("<DEALER_CODE>" + dealerCode + "</DEALER_CODE>");
        requestXML.append("<BRANCH_CODE>" + branchCode + "</BRANCH_CODE>");
        requestXML.append("</SPML>");
        // Sent under request code E6008. Unlike the other requests, it passes no trailing boolean
        // to AsyncTaskManager.
        new AsyncTaskManager(this, "E6008", handler, requestXML.toString()).execute();
    }

    /**
     * Header image URL from the last picture response; empty until one arrives.
     */
    private String topUrl = "";

    private NewReservationTimeBean timeBean;

    private GridViewForScrollView gv_time_picker;

    private TimePickerAdapter timePickerAdapter;
    private Button reservationText;

    /**
     * Index of the selected slot in timeList; -1 means none, and isButtonEnable checks for it.
     */
    private int checkPosition = -1;
    /**
     * Index of the selected day in dayWeekList; it is also the day whose slots are in timeList.
     */
    private int dayCheckPosition = 0;


    private List<NewReservationTimeBean.YearTime.DayWeekTime> dayWeekList = new ArrayList<>();
    private List<NewReservationTimeBean.YearTime.DayWeekTime.TIMES> timeList = new ArrayList<>(); //默认第一个日期预约时间列表

    /**
     * Fills the slot grid from timeList. The field is read on every call, so swapping the list and
     * calling notifyDataSetChanged is enough to show a new day.
     */
    private class TimePickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero for a null list.
            return timeList != null ? timeList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return timeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are reused through a tag-stored holder. Every branch below sets color, text and
            // background, so no style carries over from a reused row.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyCarServiceMaintenanceBookingActivity.this).inflate(R.layout.item_time_picker, null);
                holder = new ViewHolder();
                holder.rel_time = convertView.findViewById(R.id.rel_time);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.tv_state = convertView.findViewById(R.id.tv_booking_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 时间段数据展示
            NewReservationTimeBean.YearTime.DayWeekTime.TIMES mTime = timeList.get(position);
            holder.tv_time.setText(mTime.getTIME());

            // Only IS_RESERVED "1" gets the normal style; any other value, including other
            // non-empty values, gets the grey style.
            if (mTime.getIS_RESERVED().equals("1")) {//可预约情况，可点击
                holder.tv_time.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_booking_no_select, null));
                holder.tv_state.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_booking_no_select, null));
                holder.tv_state.setText(getResources().getText(R.string.can_booking));
                holder.rel_time.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.reservation_time_default, null));
            } else {//不可预约，不可点击
                holder.tv_time.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_booking_default, null));
                holder.tv_state.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_booking_default, null));
                holder.tv_state.setText(getResources().getText(R.string.cannot_booking));
                holder.rel_time.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.reservation_time_gray, null));
            }
            // The selected style is applied last and overrides the reservable style. Selection
            // only ever lands on reservable slots, so the grey style is never hidden.
            if (position == checkPosition) {//时间段可预约时，是否点击选中控制
                holder.tv_time.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_booking_select, null));
                holder.tv_state.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_booking_select, null));
                holder.tv_state.setText(getResources().getText(R.string.can_booking));
                holder.rel_time.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.reservation_time_selected, null));
            }
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rel_time;
            TextView tv_time;
            TextView tv_state;

        }
    }

    /**
     * Fills the single-row day grid from dayWeekList, showing the weekday title and the month-day
     * value.
     */
    private class DayWeekPickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dayWeekList.size();
        }

        @Override
        public Object getItem(int position) {
            return dayWeekList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyCarServiceMaintenanceBookingActivity.this).inflate(R.layout.item_time_picker_day, null);
                holder = new ViewHolder();
                holder.tv_time_title = convertView.findViewById(R.id.tv_time_title);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.view_time_select = convertView.findViewById(R.id.view_time_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NewReservationTimeBean.YearTime.DayWeekTime mDate = dayWeekList.get(position);
            holder.tv_time_title.setText(mDate.getDAY_OF_WEEK());
            holder.tv_time.setText(mDate.getMONTH_DAY_VALUE());

            // The indicator is made INVISIBLE rather than GONE, so rows keep the same height
            // whether or not they are selected.
            if (dayCheckPosition == position) {
                holder.view_time_select.setVisibility(View.VISIBLE);
                holder.tv_time_title.setSelected(true);
                holder.tv_time.setSelected(true);

            } else {
                holder.view_time_select.setVisibility(View.INVISIBLE);
                holder.tv_time_title.setSelected(false);
                holder.tv_time.setSelected(false);

            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_time_title;
            TextView tv_time;
            View view_time_select;
        }
    }
}
