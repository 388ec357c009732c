/*
 * Lets the user edit an existing car-service appointment. The order arrives in the "formParams"
 * bundle of the launching intent and fills the labels; the user can change the item, the time, the
 * remark and three yes/no flags. Requests go through AsyncTaskManager with codes such as E2001,
 * E2006, E2008 and E2003. Replies arrive as Messages on main-looper Handlers and are parsed by
 * InsurancePointConnector into beans, which feed DatePopupWindow or ReservationPopupWindow.
 * Pressing modify re-checks the service status (E2006) and sends the XML (E2003) only when that
 * check allows it. The order bean info is shared: picker and checkbox callbacks write into it, and
 * the submit step reads from it and from the visible labels.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.CarServiceTopInfoBean;
import cn.renletor.starlink.util.CompletionTimeBean;
import cn.renletor.starlink.util.CustomOnClickListener;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.EstimatedCompletionTimeBean;
import cn.renletor.starlink.util.ReservationTimeBean;
import cn.renletor.starlink.view.DatePopupWindow;
import cn.renletor.starlink.view.ReservationPopupWindow;
import cn.renletor.starlink.view.ResizeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered as the touch listener of the remark box only. The back and modify views pass this as
 * their click listener, so onClick here handles them after the inherited handling runs.
 */
public class ServiceOrderModifyActivity extends BaseFormActivity implements View.OnTouchListener {

    private View mRootView;
    /**
     * Visible window height in pixels last recorded by the global layout listener. 0 means no
     * measurement yet. The value changes only on jumps of more than 200 px, so smaller shifts are
     * always compared against the older baseline.
     */
    private int rootViewVisibleHeight;
    private EditText remarkEdit;
    private TextView carText;
    private TextView longText,shopText, modifyText;
    private ImageView backImg;
    /**
     * Order being edited, read from the intent bundle. The checkbox listeners and the item picker
     * write into it, and modifyServiceOrder and the requests read dealer, branch, flags and codes
     * from it.
     */
    private CarServiceTopInfoBean info;
    private RelativeLayout contRelative, timeRelative;
    private TextView contText, timeText;
    private ImageView contArrowImg, timeArrowImg;
    /**
     * Rebuilt from each E2006 reply when modify is pressed; only its service flag and incoming
     * state are read.
     */
    private CarServiceTopInfoBean carServiceInfoBean;
    /**
     * Incoming state from the latest E2006 reply; only "1" or "2" lets the modification go ahead.
     */
    private String inComingState;
    private ScrollView scrollView;
    /**
     * Item code sent as APPOINTMENT_ITEM. It starts with the order's code and is replaced whenever
     * a picker position is reported.
     */
    private String inspectCodeNow;
    private ResizeLayout resizeLayout;

    /**
     * Main-looper handler for posting scrolls, both the delayed one after a keyboard resize and
     * the ones after a picker opens.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Index into cTimeBeans of the selected item, given to the item picker as its starting
     * position.
     */
    private int contLocation = 0;
    /**
     * The four time-picker start positions are kept between openings. monthPosition and
     * dayPosition hold the list index plus one, and yearPosition and statePosition hold the plain
     * index. The fallback in openTime resets all four to 0.
     */
    private int yearPosition = 0;
    private int monthPosition = 0;
    private int dayPosition = 0;
    private int statePosition = 0;

    /**
     * Last appointment label in the "Y-M-D hh:mm" form. The time popup writes it back into
     * timeText when it closes and the label is empty.
     */
    private String timeInfo;
    /**
     * Set when the time picker confirms a value. The position callback stores positions only while
     * this is true and then clears it, so positions are saved only for a confirmed pick.
     */
    private boolean isEffectiveTime = false;
    /**
     * Reservation tree from the latest E2008 reply; rebuilt on every click of the time row.
     */
    private ReservationTimeBean timeBean;

    private String time;
    private String times;
    /**
     * Item text written back into contText when the item popup closes and the label is empty.
     */
    private String contInfo;
    /**
     * Item list from a successful E2001 reply. It stays null until then, and openContent needs it
     * non-null.
     */
    private ArrayList<CompletionTimeBean> cTimeBeans = null;
    private String nowtime;
    private String maxtime;
    /**
     * Set once cTimeBeans holds a non-empty list, so later item-row clicks reuse it instead of
     * requesting again.
     */
    private boolean isGet = false;
    private EstimatedCompletionTimeBean estimatedCompletionTimeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs before any child sees the touch. On each finger-down, the keyboard is hidden when the
     * focused view is an EditText and the touch falls outside it. The event is still passed on
     * unchanged, so the tapped view receives it as well.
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
     * Checks the touch point against the view's window position plus its width and height. A point
     * exactly on an edge counts as outside. Example: a box at (40,300) sized 200x50 gives false
     * for a tap at (100,320) and true for one at (100,360). A null or non-EditText focus gives
     * false, so the keyboard is left alone.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        }
        return false;
    }

    /**
     * Does nothing when the view is not attached to a window and so has no token.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //点击屏幕其他地方隐藏输入键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This activity method receives only touches that no view consumed. While any view has
        // focus, the keyboard hide result is returned in place of the default handling.
        if (null != this.getCurrentFocus()) {
            /**
             * 点击空白位置 隐藏软键盘
             */
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reads the order, binds the views and wires every listener. Each early return only shows a
     * dialog whose OK closes the screen, and the views after that point stay unbound.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        // getExtras() is used without a check, so the launching intent must carry extras. Only a
        // missing "formParams" bundle reaches the dialog branch.
        Bundle bundle = this.getIntent().getExtras()
                .getBundle("formParams");
        if (bundle != null) {
            info = (CarServiceTopInfoBean) bundle.getSerializable("orderInfo");
        } else {
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {

                @Override
                public void onClickOK() {
                    finish();
                }
            });
            return;
        }
        resizeLayout = (ResizeLayout) findViewById(R.id.resize_sordermodify);
        backImg = (ImageView) findViewById(R.id.page_back);
        backImg.setOnClickListener(this);

        modifyText = (TextView) findViewById(R.id.text_sordermodify_modify);
        modifyText.setOnClickListener(this);

        contRelative = (RelativeLayout) findViewById(R.id.relative_sordermodify_content);
        timeRelative = (RelativeLayout) findViewById(R.id.relative_sordermodify_time);

        // Both row listeners use contArrowImg and timeArrowImg, which are assigned a few lines
        // below. This works because clicks can only arrive after resetControls has returned. Each
        // arrow switches to timechoise on click and back to life_right when its popup is
        // dismissed.
        contRelative.setOnClickListener(new CustomOnClickListener() {

            @Override
            public void singleClick(View v) {
                contArrowImg.setImageResource(R.drawable.timechoise);
                // On the first click the item list is fetched (E2001), and the picker opens from
                // the reply. Later clicks open it straight away from cTimeBeans.
                if (isGet) {
                    openContent();
                } else {
                    getEstimatedCompletionTime();
                }
            }
        });
        timeRelative.setOnClickListener(new CustomOnClickListener() {

            @Override
            public void singleClick(View v) {
                timeArrowImg.setImageResource(R.drawable.timechoise);
                // Every click requests the reservation tree again; the picker opens only from a
                // successful reply.
                getReservationTime();
            }
        });

        contArrowImg = (ImageView) findViewById(R.id.img_sordermodify_content);
        timeArrowImg = (ImageView) findViewById(R.id.img_sordermodify_time);

        contText = (TextView) findViewById(R.id.text_sordermodify_content);
        timeText = (TextView) findViewById(R.id.text_sordermodify_time);
        scrollView = (ScrollView) findViewById(R.id.scroll_sordermodify);
        shopText = (TextView) findViewById(R.id.text_sordermodify_shop);
        carText = (TextView) findViewById(R.id.text_sordermodify_car);
        longText = (TextView) findViewById(R.id.text_sordermodify_long);
        remarkEdit = (EditText) findViewById(R.id.edit_sordermodify_remark);
        remarkEdit.setCursorVisible(false);
        remarkEdit.setOnTouchListener(this);

        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A smaller new height means the layout shrank, for example when the keyboard
                // appears. After 100 ms the ScrollView scrolls to 210 dp converted to pixels by
                // DisplayUtil. Growth is ignored.
                if (h < oldh) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, DisplayUtil.dip2px(ServiceOrderModifyActivity.this, 210));
                        }
                    }, 100);
                }
            }
        });

        if (info != null) {
            shopText.setText(info.getBranchName());
            carText.setText(info.getCarNumber());
            inspectCodeNow = info.getInspectCode();
            // The label shows the item name plus the maintenance suffix, while contInfo keeps the
            // bare name.
            contText.setText(info.getInspectName() + getResources().getString(R.string.maintenance));
            longText.setText(info.getDefaultLength());

            // Expects the appointment date as "date time", with a slash-separated date and a
            // colon-separated time. For example, "Y/M/D hh:mm:ss" becomes "Y-M-D hh:mm" and the
            // seconds are dropped. A value with no space, or with fewer parts, throws
            // ArrayIndexOutOfBoundsException here.
            String times[] = info.getAppointmentDate().split(" ");
            String date[] = times[0].split("/");
            String time[] = times[1].split(":");
            String apdate = date[0] + "-" + date[1] + "-" + date[2] + " " + time[0] + ":" + time[1];
            timeInfo = apdate;
            timeText.setText(apdate);
            remarkEdit.setText(info.getRemark());

            contInfo = info.getInspectName();
        } else {
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {

                @Override
                public void onClickOK() {
                    finish();
                }
            });
            return;
        }

        // Each pair of CheckBoxes works as one yes/no choice. Checking a box unchecks its partner
        // and stores "1" for yes or "0" for no, and unchecking stores "2". The partner is
        // unchecked before the value is written, so the partner's "2" is overwritten and the final
        // value is the checked box's.
        final CheckBox dYBtn = (CheckBox) findViewById(R.id.radioBtn_dinner_yes);
        final CheckBox dNBtn = (CheckBox) findViewById(R.id.radioBtn_dinner_no);

        final CheckBox washYBtn = (CheckBox) findViewById(R.id.radioBtn_washcar_yes);
        final CheckBox washNBtn = (CheckBox) findViewById(R.id.radioBtn_washcar_no);

        final CheckBox waitNBtn = (CheckBox) findViewById(R.id.radioBtn_waitcar_no);
        final CheckBox waitYBtn = (CheckBox) findViewById(R.id.radioBtn_waitcar_yes);

        dYBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dNBtn.setChecked(false);
                    info.setIsDinnder("1");
                } else {
                    info.setIsDinnder("2");
                }
            }
        });

        dNBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dYBtn.setChecked(false);
                    info.setIsDinnder("0");
                } else {
                    info.setIsDinnder("2");
                }
            }
        });

        washYBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    washNBtn.setChecked(false);
                    info.setIsWash("1");
                } else {
                    info.setIsWash("2");
                }
            }
        });

        washNBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    washYBtn.setChecked(false);
                    info.setIsWash("0");
                } else {
                    info.setIsWash("2");
                }
            }
        });
        //是否等待维修
        waitYBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    waitNBtn.setChecked(false);
                    info.setIsWait("1");
                } else {
                    info.setIsWait("2");
                }
            }
        });

        waitNBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    waitYBtn.setChecked(false);
                    info.setIsWait("0");
                } else {
                    info.setIsWait("2");
                }
            }
        });

        // These checks run after the listeners are attached, so setChecked(true) also fires the
        // listener and writes the same value back into info. Any flag other than "1" or "0" leaves
        // both boxes unchecked.
        if (info.getIsDinnder() != null && info.getIsDinnder().equals("1")) {
            dYBtn.setChecked(true);
        } else if (info.getIsDinnder() != null && info.getIsDinnder().equals("0")) {
            dNBtn.setChecked(true);
        }

        if (info.getIsWash() != null && info.getIsWash().equals("1")) {
            washYBtn.setChecked(true);
        } else if (info.getIsWash() != null && info.getIsWash().equals("0")) {
            washNBtn.setChecked(true);
        }
        if (info.getIsWait() != null && info.getIsWait().equals("1")) {
            waitYBtn.setChecked(true);
        } else if (info.getIsWait() != null && info.getIsWait().equals("0")) {
            waitNBtn.setChecked(true);
        }
        // Infers keyboard visibility from the window's visible height and shows the remark cursor
        // only while the keyboard seems open. The first pass only records a baseline. Example:
        // with a baseline of 1800 and a new height of 1000, the drop of 800 exceeds 200, so the
        // cursor is shown and the baseline becomes 1000. Changes of 200 px or less leave both the
        // cursor and the baseline as they are.
        mRootView = this.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                System.out.println("" + visibleHeight);
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                //根视图显示高度没有变化，可以不用看键盘是否弹出状态
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                //根视图显示高度变小超过200,可以看做键盘显示了

                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;

                    remarkEdit.setCursorVisible(true);
                    return;
                }
                //根视图显示高度变大超过200,可以看做键盘隐藏了
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;

                    remarkEdit.setCursorVisible(false);
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Returns result code 4 with an empty intent and closes the screen.
            case R.id.page_back:
                Intent intent = new Intent();
                setResult(4, intent);
                finish();
                break;
            case R.id.text_sordermodify_modify:
                // The progress dialog opened here stays up through the E2006 check. It is
                // dismissed either by a non-success branch there or at the start of the E2003
                // reply.
                DialogHint.showProgressDialog(this);
                getCarServiceData();
                break;
        }

    }

    /**
     * Builds the picker list from cTimeBeans in order, so a picker position is also an index into
     * cTimeBeans. The entry whose name equals the order's current item name becomes the start
     * position; if several match, the last one wins. When no name matches, contLocation keeps its
     * earlier value, such as the code match made in getEstimatedCompletionTime.
     */
    private void openContent() {
        ArrayList<String> contents = new ArrayList<>();
        for (int i = 0; i < cTimeBeans.size(); i++) {
            contents.add(cTimeBeans.get(i).getINSPECTNAME());
            if (info.getInspectName().equals(cTimeBeans.get(i).getINSPECTNAME())) {
                contLocation = i;
            }
        }
        // The picker shows a single list: only the first wheel is filled through setYear, and both
        // callbacks read only their first argument.
        final DatePopupWindow window = DatePopupWindow.instance(this);
        window.setTitle(getString(R.string.form_carlife_traffic_xuanze_xiangmu));
        window.setTitleType(1);
        window.setListener(new DatePopupWindow.OnDateValueListener() {

            @Override
            public void onDateValue(String year, String month,
                                    String month1, String month2) {
                // The first argument is the picked item name; it is trimmed and given the
                // maintenance suffix for the label.
                String day = year.trim();
                contInfo = day + getResources().getString(R.string.maintenance);
                contText.setText(contInfo);
                window.dismiss();
            }

            @Override
            public void onDatePosition(int position, int position1,
                                       int position2, int position3) {

                // Copies the picked entry's code, name and default length into info and
                // inspectCodeNow, and shows its length. The submit step then sends the new item.
                contLocation = position;
                longText.setText(cTimeBeans.get(contLocation).getDEFAULTLENGTH());
                inspectCodeNow = cTimeBeans.get(contLocation).getINSPECTCODE();
                info.setInspectCode(cTimeBeans.get(contLocation).getINSPECTCODE());
                info.setInspectName(cTimeBeans.get(contLocation).getINSPECTNAME());
                info.setDefaultLength(cTimeBeans.get(contLocation).getDEFAULTLENGTH());
            }
        });
        window.setIstLoop(false);
        window.setYear(contents, contLocation, "");
        window.openShareWindow(backImg);
        // Posted so the scroll runs after the current main-thread work, once the popup has been
        // opened.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                timeArrowImg.setImageResource(R.drawable.life_right);
                contArrowImg.setImageResource(R.drawable.life_right);
                if (contText.getText() == "" || contText.getText() == null) {
                    contText.setText(contInfo);
                }
            }
        });
    }

    // 检查服务状态，可修改时提交预约修改
    private void getCarServiceData() {

        // Parses the E2006 reply into a fresh carServiceInfoBean. The change goes ahead only when
        // the code is 0E2000, the service flag is "0" and the incoming state is "1" or "2"; the
        // progress dialog then stays open for modifyServiceOrder. Any other state shows MS21201
        // and any other flag shows ES21102, and both dialogs lead to the carservice_active_top
        // form.
        Handler topHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    carServiceInfoBean = new CarServiceTopInfoBean();

                    String code = InsurancePointConnector.getInstance().receiveCarServiceTopInfo((String) msg.obj, carServiceInfoBean, null);

                    //返回正常时
                    if (code.equals("0E2000")) {
                        if (carServiceInfoBean.getServiceFlg() != null && carServiceInfoBean.getServiceFlg().equals("0")) {
                            inComingState = carServiceInfoBean.getIncomingState();
                            // inComingState is used without a null check, so a reply whose flag is
                            // "0" must also carry an incoming state.
                            if (inComingState.equals("1") || inComingState.equals("2")) {
                                modifyServiceOrder();
                            } else {
                                DialogHint.dismissProgressDialog();
                                DialogHint.showPromptDialogBlueBtn(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        FormItem formItem = new FormItem("carservice_active_top");
                                        gotoNextForm(formItem);
                                    }
                                }, "MS21201");
                            }
                        } else {
                            DialogHint.dismissProgressDialog();
                            DialogHint.showPromptDialogBlueBtn(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    FormItem formItem = new FormItem("carservice_active_top");
                                    gotoNextForm(formItem);
                                }
                            }, "ES21102");
                        }
                    }
                    //异常的情况下
                    else {
                        // An empty code shows E99999 and closes the screen. Codes containing "777"
                        // show the code and then open the top form. Any other code is shown and
                        // the screen stays open.
                        if (code.equals("") || code == "") {
                            DialogHint.dismissProgressDialog();
                            DialogHint.showPromptDialog(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, "E99999");
                        } else {
                            if (code.contains("777")) {
                                DialogHint.dismissProgressDialog();
                                DialogHint.showPromptDialogBlueBtn(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        FormItem formItem = new FormItem("carservice_active_top");
                                        gotoNextForm(formItem);
                                    }
                                }, code);
                            } else {
                                if (!(code == null || code.equals(""))) {
                                    DialogHint.dismissProgressDialog();
                                    DialogHint.showPromptDialogBlueBtn(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, code);
                                } else {
                                    DialogHint.dismissProgressDialog();
                                    DialogHint.showPromptDialog(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, "E99999");
                                }
                            }
                        }
                    }
                } else {
                    // Any message whose what is not 0 dismisses the dialog and closes the screen.
                    DialogHint.dismissProgressDialog();
                    finish();
                }
            }
        };

        // Sent with no body; the reply comes back to topHandler on the main thread.
        AsyncTaskManager manager = new AsyncTaskManager(this, "E2006", topHandler, false);
        manager.execute();


    }


    /**
     * Turns the current label back into picker positions. From a label "Y-M-D hh:mm", the month
     * list is keyed "Y年", the day list "Y年M月" and the time list "Y年M月D日", and the time list is
     * searched for "hh:mm". Lookups succeed only if the label's digits match the key text exactly,
     * including any leading zeros.
     */
    private void openTime() {
        List<String> yearList = timeBean.getYearList();
        Map<String, List<String>> monthMap = timeBean.getMonthMap();
        Map<String, List<String>> dayMap = timeBean.getDayMap();
        Map<String, List<String>> timeMap = timeBean.getTimeMap();

        List<String> monthList;
        List<String> dayList;
        List<String> timeList;

        String[] times = timeText.getText().toString().split(" ");
        String times0 = times[0];
        String[] dateParts = times0.split("-");


        monthList = monthMap.get(dateParts[0] + "年");
        dayList = dayMap.get(dateParts[0] + "年" + dateParts[1] + "月");
        timeList = timeMap.get(dateParts[0] + "年" + dateParts[1] + "月" + dateParts[2] + "日");
        if (yearList != null) {
            yearPosition = yearList.indexOf(dateParts[0] + "年");
        }
        if (monthList != null) {
            // Adding one means a missing month or day (indexOf gives -1) becomes 0 rather than
            // negative, so it does not trigger the fallback below. A missing year or time gives -1
            // and does trigger it.
            monthPosition = monthList.indexOf(dateParts[1] + "月") + 1;
        }
        if (dayList != null) {
            dayPosition = dayList.indexOf(dateParts[2] + "日") + 1;
        }
        if (timeList != null) {
            statePosition = timeList.indexOf(times[1]);
        }
        // 当前时间不在可选范围内时，默认选中第一项
        if (monthList == null || (monthList != null && monthList.size() == 0) ||
                dayList == null || (dayList != null && dayList.size() == 0) || timeList == null || (timeList != null && timeList.size() == 0) ||
                yearPosition < 0 || monthPosition < 0 || dayPosition < 0 || statePosition < 0) {
            // The fallback uses the first year, its first month and that month's first day. It
            // needs yearList to be non-empty and each of those map entries to exist with at least
            // one element, or get(0) fails.
            monthList = monthMap.get(yearList.get(0));
            dayList = dayMap.get(yearList.get(0)
                    + monthList.get(0));
            timeList = timeMap.get(yearList.get(0)
                    + monthList.get(0) + dayList.get(0));
            yearPosition = 0;
            monthPosition = 0;
            dayPosition = 0;
            statePosition = 0;
        }
        final ReservationPopupWindow window = ReservationPopupWindow.instance(this);

        window.setTitle(getString(R.string.form_carlife_traffic_xuanze_time));
        window.setListener(new ReservationPopupWindow.OldOnDateValueListener() {

            @Override
            public void onDateValue(String year, String month,
                                    String day, String hour) {
                // 得到年份
                String intyear = year.replace("年", "").trim();
                // 得到 月份
                String intmonth = month.replace("月", "").trim();
                // 得到 日
                String intday = day.replace("日", "").trim();
                // 得到时间
                String inttime = hour.trim();
                String aa = String.valueOf(Integer.valueOf(intmonth) + 2);
                ServiceOrderModifyActivity.this.times = intyear + "-" + aa + "-" + intday + " " + "00:00";
                time = intyear + "-" + intmonth + "-" + intday + " " + inttime;
                timeText.setText(time);
                // timeInfo keeps the confirmed label so the dismiss listener can restore it, and
                // the label text is what modifyServiceOrder sends as APPOINTMENT_DATE.
                timeInfo = time;
                isEffectiveTime = true;
                window.dismiss();
            }

            @Override
            public void onDatePosition(int position, int position1,
                                       int position2, int position3) {
                // Positions are stored only after a confirmed value. Month and day get one added,
                // which matches the convention used by the indexOf lookups in openTime.
                if (isEffectiveTime) {

                    yearPosition = position;
                    monthPosition = position1 + 1;
                    dayPosition = position2 + 1;
                    statePosition = position3;
                    isEffectiveTime = false;
                }
            }
        });
        window.setIstLoop(false);
        window.setMonthState(3);
        // Each wheel gets its starting list and position, and the popup also receives the full
        // maps.
        window.setYear(yearList, yearPosition, "");
        window.setMonth(monthList, monthPosition, "");
        window.setDay(dayList, dayPosition, "");
        window.setState(timeList, statePosition, "");
        window.setMonthMap(monthMap);
        window.setDayMap(dayMap);
        window.setHourMap(timeMap);
        backImg.setFocusable(true);
        window.openShareWindow(backImg);

        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                timeArrowImg.setImageResource(R.drawable.life_right);
                contArrowImg.setImageResource(R.drawable.life_right);
                if (timeText.getText() == "" || timeText.getText() == null) {
                    timeText.setText(timeInfo);
                }
            }
        });

    }


    //预约时间选择
    private void getReservationTime() {

        // 预约时间
        Handler reHandler = new Handler(Looper.getMainLooper()) {
            // Parses the E2008 reply into a fresh timeBean and opens the time picker on 0E2000. A
            // null or empty code shows E99999, any other code is shown as is, and the screen stays
            // open in both cases. A message whose what is not 0 closes the screen.
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    timeBean = new ReservationTimeBean();

                    String code = InsurancePointConnector.getInstance()
                            .receiveReservationTime((String) msg.obj, timeBean);

                    if (code.equals("0E2000")) {
                        openTime();
                    } else {
                        if (code == null || code.equals("")) {
                            DialogHint.showPromptDialog(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        } else {
                            DialogHint.showPromptDialogBlueBtn(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, code);
                        }
                    }
                } else {
                    finish();
                }
            }
        };

        // Asks for reservation times for the order's branch and dealer, with "1" as the third
        // argument.
        AsyncTaskManager manager = new AsyncTaskManager(this, "E2008", reHandler, true);
        manager.execute(info.getBranchCode(),
                info.getDealerCode(),
                "1");
    }


    //向后台传输信息
    private void modifyServiceOrder() {

        // Handles the E2003 reply and dismisses the progress dialog first in every branch. Success
        // opens the carservice_active_serviceorder_modifyend form. Codes ending in 986 or 989 are
        // tested before the 777 check, so such a code is only shown, even if it contains 777.
        // Other codes containing 777 lead to the top form, and any other non-empty code is shown
        // while the user stays.
        Handler modifyHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                DialogHint.dismissProgressDialog();
                if (msg.what == 0) {
                    String code = InsurancePointConnector.getInstance().receiveServiceOrderModify((String) msg.obj);

                    // 返回正常时
                    if (code.equals("0E2000")) {
                        FormItem formItem = new FormItem("carservice_active_serviceorder_modifyend");
                        gotoNextForm(formItem);
                    }
                    // 返回异常时
                    else {
                        if (code.equals("151986") || code.endsWith("986")) {
                            DialogHint.showPromptDialogBlueBtn(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, code);
                        } else if (code.endsWith("989")) {
                            DialogHint.showPromptDialogBlueBtn(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, code);
                        } else {
                            if (code.contains("777")) {
                                DialogHint.showPromptDialogBlueBtn(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        FormItem formItem = new FormItem("carservice_active_top");
                                        gotoNextForm(formItem);
                                    }
                                }, code);
                            } else {
                                if (!(code == null || code.equals(""))) {
                                    DialogHint.showPromptDialogBlueBtn(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, code);
                                } else {
                                    if (!(code.equals("") || code == "")) {
                                        DialogHint.showPromptDialog(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {
                                            }
                                        }, "E99999");
                                    } else {
                                        DialogHint.showPromptDialog(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {
                                                finish();
                                            }
                                        }, "E99999");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    finish();
                }
            }
        };

        // An unset flag is sent as "2", the same value a box writes when it is unchecked.
        String isDinnder = info.getIsDinnder();
        String isWash = info.getIsWash();
        String isWait = info.getIsWait();

        if (isDinnder == null || isDinnder.equals("")) {
            isDinnder = "2";
        }
        if (isWash == null || isWash.equals("")) {
            isWash = "2";
        }
        if (isWait == null || isWait.equals("")) {
            isWait = "2";
        }
        // The length label is sent without its 小时 unit text; for example, "2小时" becomes "2".
        String ss = longText.getText().toString();
        String tt = ss.replace("小时", "");

        // 备注为用户输入，转义 XML 特殊字符
        String remark = remarkEdit.getText().toString()
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");

        // Remark is escaped with "&" replaced first, so the "&" inside the "&lt;" and "&gt;"
        // produced next is not escaped a second time. APPOINTMENT_DATE is read from the label
        // text, so that label is what gets submitted. Flags that are null or empty are sent as
        // "2".
        StringBuffer bindXML = new StringBuffer();
        bindXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        bindXML.append("<SPML>");
        bindXML.append("<COMMON>");
        bindXML.append("</COMMON>");
        bindXML.append("<TYPEFLAG>" + "1" + "</TYPEFLAG>");
        bindXML.append("<APPOINTMENT_ITEM>" + inspectCodeNow + "</APPOINTMENT_ITEM>");

        bindXML.append("<APPOINTMENT_DATE>" + timeText.getText().toString() + "</APPOINTMENT_DATE>");
        bindXML.append("<DEALER_CODE>" + info.getDealerCode() + "</DEALER_CODE>");
        bindXML.append("<BRANCH_CODE>" + info.getBranchCode() + "</BRANCH_CODE>");

        bindXML.append("<REMARK>" + remark + "</REMARK>");// 预约备注
        bindXML.append("<DEFAULT_LENGTH>" + tt + "</DEFAULT_LENGTH>");
        bindXML.append("<IS_DINNER>" + isDinnder + "</IS_DINNER>");
        bindXML.append("<IS_CARWASH>" + isWash + "</IS_CARWASH>");
        bindXML.append("<IS_WAIT>" + isWait + "</IS_WAIT>");
        bindXML.append("<TEL>" + "" + "</TEL>");
        bindXML.append("</SPML>");

        // The XML is passed as a body argument, and the reply reaches modifyHandler on the main
        // thread.
        AsyncTaskManager manager = new AsyncTaskManager(this, "E2003", modifyHandler, bindXML.toString(), false);
        manager.execute();


    }

    /**
     * Loads the selectable items (E2001) for the order's dealer and branch. A 0E2000 reply with a
     * non-empty list sets contLocation, marks isGet and opens the picker. An empty or missing list
     * shows E99999 and leaves isGet false, so the next click asks again.
     */
    private void getEstimatedCompletionTime() {
        Handler estimatedCompletionTimeHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    estimatedCompletionTimeBean = new EstimatedCompletionTimeBean();

                    String code = InsurancePointConnector.getInstance().receiveEstimatedCompletionTime((String) msg.obj, estimatedCompletionTimeBean);

                    if (code.equals("0E2000")) {
                        cTimeBeans = estimatedCompletionTimeBean.getTimes();
                        if (cTimeBeans != null && cTimeBeans.size() > 0) {
                            for (int i = 0; i < cTimeBeans.size(); i++) {
                                // Uses contains rather than equals, so an entry whose code
                                // includes the order's code also matches, and the last match wins.
                                // openContent may then move the position again by matching names.
                                if (cTimeBeans.get(i).getINSPECTCODE().contains(info.getInspectCode())) {
                                    contLocation = i;
                                }
                            }
                            isGet = true;
                            openContent();
                        } else {
                            DialogHint.showPromptDialog(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        }
                    } else {
                        // Codes containing 777 open the top form after the dialog. Other failures
                        // only show a dialog, and a message whose what is not 0 closes the screen.
                        if (code.contains("777")) {
                            DialogHint.showPromptDialogBlueBtn(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    FormItem formItem = new FormItem("carservice_active_top");
                                    gotoNextForm(formItem);
                                }
                            }, code);
                        } else if (code == null || code.equals("")) {
                            DialogHint.showPromptDialog(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        } else {
                            DialogHint.showPromptDialog(ServiceOrderModifyActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, code);
                        }
                    }
                } else {
                    finish();
                }
            }
        };

        String dealerCodeNow = info.getDealerCode();
        String branchCodeNow = info.getBranchCode();

        StringBuffer sEstimatedCompletionTime = new StringBuffer();
        sEstimatedCompletionTime.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sEstimatedCompletionTime.append("<SPML>");

        sEstimatedCompletionTime.append("<COMMON>");
        sEstimatedCompletionTime.append("</COMMON>");
        // The dealer and branch elements are added only when both codes are non-empty. Otherwise
        // the body holds just the empty COMMON element.
        if (dealerCodeNow != null && !dealerCodeNow.equals("") && branchCodeNow != null && !branchCodeNow.equals("")) {
            sEstimatedCompletionTime.append("<DEALER_CODE>" + dealerCodeNow + "</DEALER_CODE>");
            sEstimatedCompletionTime.append("<BRANCH_CODE>" + branchCodeNow + "</BRANCH_CODE>");
        }
        sEstimatedCompletionTime.append("</SPML>");
        AsyncTaskManager manager = new AsyncTaskManager(this, "E2001", estimatedCompletionTimeHandler, sEstimatedCompletionTime.toString(), true);
        manager.execute();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //解决scrollview中嵌套edittext无法上下滑动的问题
        if (v.getId() == R.id.edit_sordermodify_remark && canVerticalScroll(remarkEdit)) {
            // While the remark text can scroll, every event asks the ScrollView not to intercept,
            // so the EditText keeps the drag. On ACTION_UP the request is lifted again. Returning
            // false lets the EditText still handle the touch for focus and cursor.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return false;
    }

    //判断是否能垂直滑动
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Equal content and view heights mean there is nothing to scroll. Otherwise the result is
        // true whenever scrollY is above 0, and also at the top when the difference is greater
        // than 1. Example: content height 500 and view height 300 give a difference of 200, and
        // scrollY 0 passes because 0 < 199. Content height 280 gives a difference of -20, so
        // scrollY 0 returns false.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
