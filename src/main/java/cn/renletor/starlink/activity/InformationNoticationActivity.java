/*
 * Shows a list of notifications of one type and lets the user mark them read and delete them,
 * either one at a time or several at once. The type, title and tracking id come from the
 * formParams bundle of the launching intent. getDataList fetches the list asynchronously, and its
 * main-thread handler builds a NotificationAdapter, fills Idlist with IDs in row order and may
 * show a two-step guide overlay. The adapter calls back through the INotificationOperate methods
 * for single deletes, read marking, selection counts and opening the popup, and the popup's
 * callback switches into multi-select mode. After a successful delete or read change, the cached
 * list in mian is updated locally rather than refetched, and handleData runs again so the date
 * headers stay correct.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.NotificationAdapter;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.multiplevehicles.view.MultipleDeletePopupWindow;
import cn.renletor.starlink.multiplevehicles.view.MvNoticationListGuidView1;
import cn.renletor.starlink.multiplevehicles.view.MvNoticationListGuidView2;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.InformationNotificationBean;
import cn.renletor.starlink.util.InformationNotificationBeanList;
import cn.renletor.starlink.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Receives callbacks from the multi-delete popup (mulDeleteClick) and from the adapter (delete,
 * updateView, changeReadStatus, showMulDeleteWindow).
 */
public class InformationNoticationActivity extends BaseFormActivity
        implements MultipleDeletePopupWindow.OnMulDeleteListener, NotificationAdapter.INotificationOperate {
    /**
     * Opened in onCreate from the orderNo preferences file. Its notice_guide key decides whether
     * the guide overlay and the placeholder row appear.
     */
    private SharedPreferences preferences;

    private ListView listview;

    /**
     * Comma-joined notice IDs for the delete request. It is set either by the delete-selected
     * button or directly by the adapter's delete callback. For example, with rows 0 and 2 checked
     * over IDs a, b, c it becomes a,c.
     */
    private String selectId = "";
    /**
     * Notice IDs in adapter row order. Index i pairs with index i of the adapter's check list, so
     * it is rebuilt every time the shown list changes.
     */
    private List<String> Idlist = new ArrayList<>();

    private NotificationAdapter adapter;
    private LinearLayout nodataLinear;
    private String title;
    private String typeId;
    /**
     * Current bean list behind the adapter. It is replaced on each fetch and trimmed in place
     * after a successful delete.
     */
    private InformationNotificationBeanList mian;
    ImageView page_back;

    private MultipleDeletePopupWindow mPopuWindow;
    private int positionX;
    private int positionY;

    private RelativeLayout editor_show_layout;
    private TextView selectall;

    /**
     * True while check boxes are shown. The popup turns it on; the page back button, or a list
     * that becomes empty, turns it off.
     */
    private boolean isMultipleDelete = false;
    private boolean isSelectAll = false;
    /**
     * Temporary holder for each ID as it is copied into Idlist while that list is rebuilt.
     */
    private String ID;
    private int phoneWidth;
    /**
     * Notice id from the launching bundle, used only to build the analytics screen paths.
     */
    private String noticeIdP;

    private int phoneHeight;

    /**
     * Guide overlay views. Once both are non-null, setGuideView returns at once, so each is
     * created at most once per activity instance.
     */
    private MvNoticationListGuidView1 guide1 = null;
    private MvNoticationListGuidView2 guide2 = null;

    /**
     * Reads the screen size for later layout math, takes typeId, typeTitle and noticeId from the
     * formParams bundle, sets the title and starts the first fetch. If the outer or the inner
     * bundle is missing, it shows the E99999 error dialog and finishes when OK is tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(null!=savedInstanceState){ //重建后不重复进行消息请求
            return;
        }

        // Must be set before getDataList, because the reply handler reads notice_guide from these
        // preferences.
        preferences = getSharedPreferences("orderNo", Context.MODE_PRIVATE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        phoneWidth = dm.widthPixels;
        phoneHeight = dm.heightPixels;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
             Bundle childBundle = bundle.getBundle("formParams");
            if(null!=childBundle) {
                typeId = childBundle.getString("typeId", "");
                title = childBundle.getString("typeTitle", "");
                noticeIdP = childBundle.getString("noticeId", "");

                TextView noticeTitle = findViewById(R.id.text_notice_title);
                noticeTitle.setText(title);
                // Starts the fetch only after the fields and title above are ready; the result
                // arrives later on the main looper.
                getDataList();
            }else{
                DialogHint.showDialogMVError(InformationNoticationActivity.this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        InformationNoticationActivity.this.finish();
                    }
                }, "E99999");
            }
        }else{
            DialogHint.showDialogMVError(InformationNoticationActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    InformationNoticationActivity.this.finish();
                }
            }, "E99999");
        }
    }

    /**
     * Looks up the views used throughout the activity and routes the back, select-all and
     * delete-selected clicks to onClick.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        page_back = (ImageView) findViewById(R.id.page_back_information_notification) ;
        listview = (ListView) findViewById(R.id.listView_information_notication);
        editor_show_layout = (RelativeLayout) findViewById(R.id.notification_editor_show_layout);
        selectall =(TextView) findViewById(R.id.notification_selectall);
        TextView selectallDelete =(TextView) findViewById(R.id.notification_selectionall_delete);
        nodataLinear = (LinearLayout) findViewById(R.id.linear_notification_nodata);

        page_back.setOnClickListener(this);
        selectallDelete.setOnClickListener(this);
        selectall.setOnClickListener(this);

    }

    /**
     * Handles the three bound buttons: delete the checked rows, toggle select-all, or go back
     * (leaving multi-select mode first if it is active).
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.notification_selectionall_delete:
                // Walks the adapter's check list and joins the IDs at checked positions, which
                // relies on Idlist being in the same row order. For example, checks
                // true,false,true over IDs a,b,c produce a,c.
                selectId = "";
                boolean flag = true;
                ArrayList<Boolean> arr = adapter.getCheckList();
                for (int i = 0; i < arr.size(); i++) {
                    boolean er = arr.get(i);
                    if (er) {
                        if (flag) {
                            selectId = Idlist.get(i);
                            flag = false;
                        } else {
                            selectId = selectId + "," + Idlist.get(i);
                        }

                    }
                }
                // If nothing is checked, the MESGDELETENULL hint is shown. Otherwise deletion runs
                // only after the user confirms the dialog.
                if (!selectId.equals("")) {

                    DialogHint.showDialogMVTitleBtns(InformationNoticationActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            DeleteNotification();
                        }
                    }, "H3_SYSTEM_MESSAGE_DELETE_CONFIRM");
                } else {
                    DialogHint.showDialogMVError(InformationNoticationActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                        }
                    }, "MESGDELETENULL");

                }

                break;
            case R.id.notification_selectall:
                // Toggles select-all by building a fresh check list the size of the list, filled
                // with a single value. The selected count is set to match: every row, or zero.
                if (!isSelectAll) {
                    isSelectAll = true;
                    selectall.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.blue_all, 0, 0, 0);
                    selectall.setTextColor(getResources().getColor(R.color.blue_2e7eda,null));
                    ArrayList<Boolean> list2 = new ArrayList<>();
                    for (int i = 0; i < mian.getInformation().size(); i++) {
                        list2.add(true);
                    }
                    adapter.setCheckList(list2);
                    adapter.setSelectInfoNum(mian.getInformation().size());
                    adapter.notifyDataSetChanged();
                } else {
                    isSelectAll = false;
                    selectall.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.grey_all, 0, 0, 0);
                    selectall.setTextColor(getResources().getColor(R.color.color_8C8C8C,null));
                    ArrayList<Boolean> list2 = new ArrayList<>();
                    for (int i = 0; i < mian.getInformation().size(); i++) {
                        list2.add(false);
                    }
                    adapter.setCheckList(list2);
                    adapter.setSelectInfoNum(0);
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.page_back_information_notification:
                // In multi-select mode the back button only leaves that mode and clears every
                // check. Outside it, the activity finishes.
                if (isMultipleDelete) {
                    isMultipleDelete = false;
                    adapter.setIsMultipleDelete(isMultipleDelete);
                    editor_show_layout.setVisibility(View.GONE);
                    editor_show_layout.setClickable(false);
                    selectall.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.grey_all, 0, 0, 0);
                    selectall.setTextColor(getResources().getColor(R.color.color_8C8C8C, null));
                    ArrayList<Boolean> list3 = new ArrayList<>();
                    for (int i = 0; i < mian.getInformation().size(); i++) {
                        list3.add(false);
                    }
                    adapter.setCheckList(list3);
                    adapter.notifyDataSetChanged();
                } else {
                    InformationNoticationActivity.this.finish();
                }
                break;

        }

    }

    /**
     * Sends the H3002 request for typeId through AsyncTaskManager and handles the reply on the
     * main looper. A what of 0 with a body is parsed into a new mian; a what of 0 with a null body
     * does nothing; any other what finishes the activity.
     */
    private void getDataList() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    mian = new InformationNotificationBeanList();
                    if (null != msg.obj) {
                        // Parses the raw reply into mian and returns a code. 0H3000 takes the
                        // success path. Any other non-empty code is shown and finishes on OK; an
                        // empty code shows E99999 and finishes.
                        String rtnCode = DlrSearchNearConnector.getInstance().receiveNotificationList((String) msg.obj, mian);
                        if (rtnCode.equals("0H3000")) {
                            // IDs must line up with the newly loaded list
                            Idlist.clear();
                            List<InformationNotificationBean> list = mian.getInformation();
                            if (null != list && list.size() > 0) {
                                // handleData sets the date header flags on the same list instance
                                // and returns it, so list and list1 refer to the same beans.
                                List<InformationNotificationBean> list1 = handleData(list);
                                adapter = new NotificationAdapter(InformationNoticationActivity.this, list1, phoneWidth);
                                adapter.setIDeleteNotification(InformationNoticationActivity.this);
                                // Each check starts true only when both multi-select and
                                // select-all are on; otherwise it starts false.
                                ArrayList<Boolean> boolList = new ArrayList<>();
                                for (int i = 0; i < mian.getInformation().size(); i++) {
                                    if (isMultipleDelete && isSelectAll) {
                                        boolList.add(true);
                                    } else {
                                        boolList.add(false);
                                    }

                                }

                                adapter.setCheckList(boolList);

                                for (int i = 0; i < mian.getInformation().size(); i++) {
                                    ID = list.get(i).getNOTICE_ID();

                                    Idlist.add(ID);

                                }
                                // When multi-select is active, the mode is applied to the newly
                                // created adapter with a selected count of zero.
                                if (isMultipleDelete) {
                                    adapter.setIsMultipleDelete(isMultipleDelete);
                                    adapter.setSelectInfoNum(0);
                                }
                                listview.setAdapter(adapter);

                                // Shows the list again in case an earlier empty result hid it, and
                                // hides the no-data panel.
                                if (View.GONE == listview.getVisibility()){
                                    listview.setVisibility(View.VISIBLE);
                                }
                                nodataLinear.setVisibility(View.GONE);

                                // Estimates how many lines the first notice's text takes, to place
                                // the guide. It converts 14 sp per character to pixels, divides by
                                // the screen width minus 29 dp, and rounds up. For example, 2500
                                // px over 1000 px gives 2 remainder 500, so 3 lines; anything
                                // under 3 lines is passed as 0.
                                if (null != list1.get(0).getNOTICE_CONTENT() && !"".equals(list1.get(0).getNOTICE_CONTENT())){
                                    int countContent = Util.sp2px(InformationNoticationActivity.this,list1.get(0).getNOTICE_CONTENT().length()*14) ;

                                    int width = phoneWidth- Util.dip2px(InformationNoticationActivity.this,29);
                                    int lines = countContent / width;
                                    if (countContent % width > 0){
                                        lines += 1;
                                    }
                                    if (lines < 3) lines = 0 ;
                                    setGuideView("data",lines);
                                }else {
                                    setGuideView("data",0);
                                }
                            }else {
                                // If notice_guide is absent, an empty result shows one placeholder
                                // row built from title, followed by the noData guide. The
                                // placeholder's ID of -1 goes into Idlist like a real ID.
                                if (!preferences.contains("notice_guide")) { // 第一次认为没有消息
                                    //没有数据显示一个默认数据
                                    InformationNotificationBean bean = new InformationNotificationBean();
                                    bean.setIsRead("1"); // 这里防止显示小红点
                                    bean.setNOTICE_TYPE(title);
                                    bean.setNOTICE_CONTENT(title);
                                    bean.setNOTICE_DATE(DateUtils.getDateSoc());
                                    bean.setNOTICE_ID("-1");
                                    List<InformationNotificationBean> list1 = new ArrayList<>();
                                    list1.add(bean);
                                    mian.setInformation(list1);

                                    List<InformationNotificationBean> list2 = handleData(list1);
                                    adapter = new NotificationAdapter(InformationNoticationActivity.this, list2, phoneWidth);
                                    adapter.setIDeleteNotification(InformationNoticationActivity.this);
                                    ArrayList<Boolean> boolList = new ArrayList<>();
                                    for (int i = 0; i < list1.size(); i++) {
                                        boolList.add(false);
                                    }
                                    adapter.setCheckList(boolList);
                                    for (int i = 0; i < list1.size(); i++) {
                                        ID = list1.get(i).getNOTICE_ID();
                                        Idlist.add(ID);
                                    }
                                    listview.setAdapter(adapter);
                                    // noData makes the guide's final tap replace the placeholder
                                    // list with the no-data panel.
                                    setGuideView("noData",0);
                                }else{ // 不是第一次，才显示无数据
                                    // After the guide has been seen, an empty result shows the
                                    // no-data panel and leaves multi-select, because there is
                                    // nothing left to check.
                                    nodataLinear.setVisibility(View.VISIBLE);
                                    TextView center_text = (TextView) InformationNoticationActivity.this.findViewById(R.id.text_notice_nodata);
                                    center_text.setText("暂无" + title);
                                    listview.setVisibility(View.GONE);
                                    if (isMultipleDelete) {
                                        editor_show_layout.setVisibility(View.GONE);
                                        selectall.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.grey_all, 0, 0, 0);
                                        selectall.setTextColor(InformationNoticationActivity.this.getResources().getColor(R.color.color_8C8C8C, null));
                                        isMultipleDelete = false;
                                    }
                                }
                            }
                        } else {
                            if (!rtnCode.equals("")) {
                                DialogHint.showDialogMVError(InformationNoticationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        InformationNoticationActivity.this.finish();
                                    }
                                }, rtnCode);

                            } else {
                                listview.setVisibility(View.GONE);
                                DialogHint.showDialogMVError(InformationNoticationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        InformationNoticationActivity.this.finish();
                                    }
                                }, "E99999");
                            }
                        }

                    }
                } else {
                    InformationNoticationActivity.this.finish();
                }
            }
        };

        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(InformationNoticationActivity.this, "H3002", handler, true);
        mAsyncTaskManager.execute(typeId);
    }

    /**
     * Sends the current selectId as an H3004 request. If selectId is null or empty, it shows
     * MSGDELETENULL and sends nothing. On success, the deleted rows are removed from mian locally
     * instead of being refetched.
     */
    private void DeleteNotification() {
        Handler stepLoadHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (null != msg.obj) {
                        String rtnCode = DlrSearchNearConnector.getInstance().receivetNotificationListDelete((String) msg.obj);
                        if (rtnCode.equals("0H3000")) {
                            // Idlist is cleared before filtering and refilled below only when some
                            // rows remain.
                            Idlist.clear();
                            List<InformationNotificationBean> list;
                            if (mian != null) {
                                List<InformationNotificationBean> newList = new ArrayList<>();
                                list = mian.getInformation();


                                if (null != list && list.size() > 0) {

                                    // Keeps each bean whose ID is not among the comma-split parts
                                    // of selectId. For example, selectId a,c over IDs a,b,c leaves
                                    // only b.
                                    for (int i = 0; i < list.size(); i++) {
                                        InformationNotificationBean bean = list.get(i);
                                        // Rows are matched against the IDs split out of the joined
                                        // selectId string.
                                        if (!Arrays.asList(selectId.split(",")).contains(bean.getNOTICE_ID()))
                                            newList.add(bean);
                                    }
                                }


                                // If rows remain, every check is reset to false, Idlist is rebuilt
                                // in the new order and handleData runs again, so a date that lost
                                // its first row still gets a header.
                                if (null != adapter && newList.size() > 0) {
                                    ArrayList<Boolean> list1 = new ArrayList<>();
                                    for (int i = 0; i < newList.size(); i++) {
                                        list1.add(false);
                                    }
                                    adapter.setCheckList(list1);
                                    for (int i = 0; i < newList.size(); i++) {
                                        ID = newList.get(i).getNOTICE_ID();
                                        Idlist.add(ID);
                                    }
                                    List<InformationNotificationBean> list2 = handleData(newList);

                                    adapter.setNotificationlist(list2);
                                    adapter.notifyDataSetChanged();
                                    mian.setInformation(newList);
                                } else {
                                    nodataLinear.setVisibility(View.VISIBLE);
                                    TextView center_text = (TextView) InformationNoticationActivity.this.findViewById(R.id.text_notice_nodata);
                                    center_text.setText("暂无" + title);
                                    listview.setVisibility(View.GONE);
                                    if (isMultipleDelete) {
                                        editor_show_layout.setVisibility(View.GONE);
                                        selectall.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.grey_all, 0, 0, 0);
                                        selectall.setTextColor(InformationNoticationActivity.this.getResources().getColor(R.color.color_8C8C8C, null));
                                        isMultipleDelete = false;
                                    }
                                }
                            }
                        } else {
                            // A non-empty failure code is shown and the activity stays open. An
                            // empty code shows E99999 and finishes on OK.
                            if (!rtnCode.equals("")) {
                                DialogHint.showDialogMVError(InformationNoticationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, rtnCode);
                            } else {
                                DialogHint.showDialogMVError(InformationNoticationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        InformationNoticationActivity.this.finish();
                                    }
                                }, "E99999");
                            }
                        }
                    }
                } else {
                    InformationNoticationActivity.this.finish();
                }

            }
        };
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(InformationNoticationActivity.this, "H3004", stepLoadHandler, true);
        if(null!= selectId&&!selectId.equals("")){
            mAsyncTaskManager.execute(selectId);
        }else{
            DialogHint.showDialogMVError(InformationNoticationActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                }
            }, "MSGDELETENULL");
        }

    }

    /**
     * Shows a loading dialog and posts an XML body carrying noticeId as an H3003 request through
     * AfterMvAsyncTaskManager. On success, it marks the bean at position as read in mian and
     * refreshes the adapter.
     */
    private void changeNoticeReadStatus(final String noticeId, final int position) {

        // 加载进度框
        final MvDialogHelp loadDialog = new MvDialogHelp();
        loadDialog.showLoadDialog(this);

        Handler stepLoadHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Dismissed first, so every reply path (success, failure or finish) removes the
                // loading dialog.
                loadDialog.dismissLoadDialog();
                if (msg.what == 0) {
                    AfterMvConnector aftermvConnector = AfterMvConnector.getInstance();
                    String rtnCode = aftermvConnector.receiveChangeReadStatus(msg.obj.toString());
                    // position is checked against the cached list size. An out-of-range position
                    // leaves the data unchanged, but the adapter is still refreshed.
                    if (rtnCode.equals("0H3000")) {
                        List<InformationNotificationBean> list;
                        if (null != mian) {
                            list = mian.getInformation();
                            if (null != list && list.size() > 0 && list.size() > position) {
                                InformationNotificationBean bean = list.get(position);
                                bean.setIsRead(NotificationAdapter.NOTICE_READ);
                                list.set(position, bean);
                                mian.setInformation(list);
                            }
                            if (null != adapter) {
                                List<InformationNotificationBean> list_new = handleData(list);
                                adapter.setNotificationlist(list_new);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        DialogHint.showDialogMVError(InformationNoticationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        }, "E99999");
                    }
                } else {
                    InformationNoticationActivity.this.finish();
                }
            }
        };
        // The request body is an SPML document with an empty COMMON element and noticeId placed
        // inside NOTICE_ID.
        StringBuffer data = new StringBuffer();
        final String xmlDecl = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
        data.append(xmlDecl)
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("<NOTICE_ID>" + noticeId + "</NOTICE_ID>")
                .append("</SPML>");
        AfterMvAsyncTaskManager mAsyncTaskManager = new AfterMvAsyncTaskManager(InformationNoticationActivity.this, "H3003", stepLoadHandler, data.toString());
        mAsyncTaskManager.execute();

    }

    /**
     * Marks which rows start a new date group: a row shows its date only when that date differs
     * from the previous row's, after MvUtils.nullSafe. For example, dates D1, D1, D2 give true,
     * false, true. It edits the given list in place and returns it; a null or empty list comes
     * back unchanged.
     */
    private List<InformationNotificationBean> handleData(List<InformationNotificationBean> list) {
        if (list != null && list.size() > 0) {
            String temDate = "";
            for (int i = 0; i < list.size(); i++) {
                String date = MvUtils.nullSafe(list.get(i).getNOTICE_DATE());

                if (date.equals(temDate)) {
                    list.get(i).setDisplayDate(false);
                } else {
                    list.get(i).setDisplayDate(true);
                    temDate = date;
                }
            }
        }
            return list;
    }

    /**
     * Fetches again through getDataList every time the activity restarts after being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getDataList();
    }

    /**
     * Finishes the activity when the back key is pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Unlike the page back button, the back key finishes the activity even in multi-select
        // mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*** 多选删除按钮点击事件回调函数*/
    @Override
    public void mulDeleteClick(View v) {
        // Analytics are sent only when AppMain.onOff is 1. The open slide menu is then closed, all
        // checks are cleared and multi-select is turned on. The long-click listener is removed for
        // the rest of this mode.
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/xiaoxizhongxin/" + noticeIdP + "/duoxuanshanchu")).title("duoxuanshanchu").dimension(1, "duoxuanshanchu").with(getTracker());
        }
        if (null != adapter) // 一定要要关闭slide
            adapter.closeSlideMenu();

        ArrayList<Boolean> list = new ArrayList<>();
        for (int i = 0; i < mian.getInformation().size(); i++) {
            list.add(false);
        }
        adapter.setCheckList(list);
        isMultipleDelete = true;
        listview.setOnItemLongClickListener(null);
        adapter.setIsMultipleDelete(isMultipleDelete);
        adapter.setSelectInfoNum(0);
        editor_show_layout.setVisibility(View.VISIBLE);
        editor_show_layout.setClickable(true);
        adapter.notifyDataSetChanged();
    }

    /*** listitem删除回调函数*/
    @Override
    public void delete(String selectId) {
        // Single-row delete from the adapter. It stores the given ID in selectId, overwriting any
        // multi-select choice, and sends it with no confirm dialog from this class.
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/xiaoxizhongxin/" + noticeIdP + "/shanchu")).title("shanchu").dimension(1, "shanchu").with(getTracker());
        }
        this.selectId = selectId;
        DeleteNotification();
    }

    /*** 设置是否全选*/
    @Override
    public void updateView(int num) {
        // The adapter reports the selected count, and checkAllSelect compares it with the row
        // count.
        checkAllSelect(num);
    }

    /*** 设置为已读*/
    @Override
    public void changeReadStatus(String noticeId, int position) {
        changeNoticeReadStatus(noticeId, position);
    }

    /**
     * Opens the multi-delete popup below the back button unless one is already showing. It is
     * offset by half the screen width minus 31 dp horizontally and 18 dp vertically. Dismissing it
     * restores the adapter's slide state.
     */
    @Override
    public void showMulDeleteWindow() {

        if (mPopuWindow == null || !mPopuWindow.isShowing()) {
            mPopuWindow = new MultipleDeletePopupWindow(InformationNoticationActivity.this);
            mPopuWindow.setOnMulDeleteListener(this);
            positionX = phoneWidth / 2 - Util.dip2px(InformationNoticationActivity.this, 31);
            positionY = Util.dip2px(InformationNoticationActivity.this, 18);
            mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != adapter)
                        adapter.recoverySlideState();
                }
            });
            mPopuWindow.showAsDropDown(page_back, positionX, positionY);
        }
    }

    /**
     * Sets isSelectAll and highlights the select-all control only when the selected count equals
     * the adapter's row count; any other count greys it out. Requires adapter to be set.
     */
    public void checkAllSelect(int listSize) {
        if (listSize == adapter.getCount()) {
            isSelectAll = true;
            selectall.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.blue_all, 0, 0, 0);
            selectall.setTextColor(InformationNoticationActivity.this.getResources().getColor(R.color.blue_2e7eda, null));
        } else {
            isSelectAll = false;
            selectall.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.grey_all, 0, 0, 0);
            selectall.setTextColor(InformationNoticationActivity.this.getResources().getColor(R.color.color_8C8C8C, null));
        }
    }

    /**
     * Shows a two-step guide overlay over relative_notice while the notice_guide preference is
     * absent. Tapping guide1 hides it and adds guide2. Tapping guide2 hides it and writes
     * notice_guide, which stops both the guide and the placeholder row on later fetches. lines is
     * passed to setLocation on both views.
     */
    public void setGuideView(final String isData, int lines) {

        if (guide1 != null && guide2 != null) {
            return;
        }

        if (!preferences.contains("notice_guide")) {
            guide1 = new MvNoticationListGuidView1(this);
            guide1.setLocation(phoneWidth,phoneHeight,lines);

            guide2 = new MvNoticationListGuidView2(this);
            guide2.setLocation(phoneWidth,phoneHeight,lines);
            guide2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide2.setVisibility(View.GONE);
                    // In the placeholder case, the list is replaced by the no-data panel only once
                    // the guide is dismissed.
                    if ("noData".equals(isData)){
                        nodataLinear.setVisibility(View.VISIBLE);
                        TextView center_text = (TextView) InformationNoticationActivity.this.findViewById(R.id.text_notice_nodata);
                        center_text.setText("暂无" + title);
                        listview.setVisibility(View.GONE);
                    }
                    preferences.edit().putString("notice_guide","1").apply();
                }
            });


            final RelativeLayout parent = findViewById(R.id.relative_notice);

            RelativeLayout.LayoutParams params1 = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(guide1,params1);
            guide1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide1.setVisibility(View.GONE);
                    // guide2 is added to the layout only on this tap, so it stays out of the
                    // layout until guide1 is dismissed.
                    RelativeLayout.LayoutParams params2 = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    parent.addView(guide2,params2);
                }
            });
            
        }

    }
}
