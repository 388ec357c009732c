/*
 * Lists one category of notice messages for the user, letting them mark messages read, delete one
 * or many, and jump to an OTA upgrade screen. afterCreate reads the type ids from the intent and
 * calls getDataList, whose LiveData result reaches initList. initList keeps the response in mian
 * and builds a fresh MvNoticeMsgAdapter, and the selection, delete and read-state steps then read
 * and rewrite mian's message list. Deletes sort the chosen ids into bda and ali groups by each
 * message's isFromBda flag, call the matching view-model request and end in deleteResult, which
 * drops the ids held in selectId from the list. Read changes end in changeReadStatusResult, which
 * may then open OtaUpdateActivity.
 */
package cn.renletor.starlink.multiplevehicles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.lifecycle.Observer;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.NotificationAdapter;
import cn.renletor.starlink.databinding.ActivityInforNoticeNewBinding;
import cn.renletor.starlink.multiplevehicles.adapter.MvNoticeMsgAdapter;
import cn.renletor.starlink.multiplevehicles.bean.NoticeMsgBean;
import cn.renletor.starlink.multiplevehicles.bean.NoticeMsgTopBean;
import cn.renletor.starlink.multiplevehicles.model.InformationNoticationModel;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.multiplevehicles.view.MultipleDeletePopupWindow;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own click handler, as the adapter's row-operation callback and as the popup's
 * multi-delete listener, so user actions from all three come back to methods of this activity.
 */
public class InformationNoticationNewActivity extends MvBaseActivity<InformationNoticationModel, ActivityInforNoticeNewBinding> implements MultipleDeletePopupWindow.OnMulDeleteListener, MvNoticeMsgAdapter.INotificationOperate, View.OnClickListener {

    /**
     * Compared with each message's isFromBda value and with the isFrom argument to pick the bda
     * requests; any other value, null included, takes the ali requests. It is not final, so
     * assigning it changes that routing for every instance.
     */
    public static String MESSAGE_FROM_BDA = "1";

    private MvNoticeMsgAdapter adapter;
    /**
     * Last response whose code was "0H3000"; null until initList first succeeds. The selection
     * branches of onClick and mulDeleteClick call mian.getMsgBeans() directly, so they expect a
     * list to have been loaded.
     */
    private NoticeMsgTopBean mian;

    /**
     * Opened as the "orderNo" file; this class only asks whether it contains "notice_guide" and
     * never writes it.
     */
    private SharedPreferences preferences; //如果是引导页，在列表没有信息时显示为title
    /**
     * Built once in afterCreate as the infor_notice_text4 string followed directly by title, e.g.
     * resource text "No " plus title "Alerts" gives "No Alerts"; shown whenever the list ends up
     * empty.
     */
    private String nodataStr;

    /**
     * getDataList sends only typeIdA on the push-detail path and both ids on the merged path.
     */
    private String typeIdA;
    private String typeIdB;
    private String title ;
    /**
     * "MC07" or "MC08" selects the push-detail request in getDataList; "MC08" also switches the
     * adapter into OTA mode.
     */
    private String noticeIdP;
    /**
     * Comma-separated noticeIds of the pending delete, set before each delete request and read by
     * deleteResult to filter the list; on a partial mixed-delete success it is narrowed to the
     * group that succeeded.
     */
    private String selectId = "";
    private boolean isMultipleDelete = false;//是否打开多选删除
    private boolean isSelectAll = false;
    MvDialogHelp dialogHelp = new MvDialogHelp();
    /**
     * Set when an OTA link is tapped and a read update is pending; changeReadStatusResult clears
     * it and opens OtaUpdateActivity only if it is still set.
     */
    private boolean isClickToOta = false;
    private String nowReservationId;//当前点击升级时的预约信息；点击变为已读，在changeReadStatusResult()的回调中跳转到Ota；

    /**
     * Held with nowReservationId so the OTA jump can still use them after the asynchronous read
     * update returns.
     */
    private String nowOtaType;
    private String otaCarNum;

    //弹出框
    private int phoneWidth = 0;
    private int phoneHeight = 0;
    /**
     * Popup offsets, recomputed in showMulDeleteWindow each time the popup is shown.
     */
    private int positionX = 0;
    private int positionY = 0;
    /**
     * Kept so that a second request while the popup is showing is ignored.
     */
    private MultipleDeletePopupWindow mPopuWindow;

    @Override
    protected void afterCreate() {
        // Opened before getDataList so initList can check the "notice_guide" key when a list comes
        // back empty.
        preferences = getSharedPreferences("orderNo", Context.MODE_PRIVATE);

        WindowManager windowManager = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics are in pixels; phoneWidth centres the multi-delete popup.
        windowManager.getDefaultDisplay().getMetrics(dm);
        phoneWidth = dm.widthPixels;
        phoneHeight = dm.heightPixels;

        //请求typeId
        Bundle bundle = getIntent().getExtras();
        // Without extras no load happens; an E99999 dialog closes the activity on OK, and the
        // click listener is still attached below.
        if (bundle != null) {
            typeIdA = bundle.getString("typeIdA", "");
            typeIdB = bundle.getString("typeIdB", "");
            title = bundle.getString("typeTitle", "");
            noticeIdP = bundle.getString("noticeId", "");
            viewDataBind.textInfornoticeTitle.setText(title);
            nodataStr = this.getResources().getString(R.string.infor_notice_text4) + title;
            // Runs after title and nodataStr are set, since initList uses both for the guide row
            // and the empty view.
            getDataList();
        } else {
            DialogHint.showDialogMVError(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            }, "E99999");

        }
        // Gives the binding this activity as its click listener; onClick then dispatches by view
        // id.
        viewDataBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_infornotice_back:
                finish();
                break;
            //完成全选操作
            case R.id.text_infonotice_confirm:
                // Leaves multi-select mode: hides the confirm text, shows back again and resets
                // every check to false, one entry per message so indices stay aligned with the
                // list.
                isMultipleDelete = false;
                viewDataBind.textInfonoticeConfirm.setVisibility(View.GONE);
                viewDataBind.imgInfornoticeBack.setVisibility(View.VISIBLE);
                adapter.setIsMultipleDelete(isMultipleDelete);
                //取消全选
                viewDataBind.relativeInfornoticeEditor.setVisibility(View.GONE);
                viewDataBind.relativeInfornoticeEditor.setClickable(false);
                ArrayList<Boolean> list = new ArrayList<>();
                for (int i = 0; i < mian.getMsgBeans().size(); i++) {
                    list.add(false);
                }
                adapter.setCheckList(list);
                adapter.notifyDataSetChanged();
                break;
            case R.id.text_infornotice_delete://删除项
                //1、获得当前选中的
                ArrayList<Boolean> checkList = adapter.getCheckList();
                List<NoticeMsgBean> msgBeans = mian.getMsgBeans();
                // isBda and isAli mark that a group is still empty, so its first id is written
                // without a comma. Example: checked ids 5 (bda), 7 (other), 9 (bda) give bdaSelect
                // "5,9" and aliSelect "7".
                boolean isBda = true;
                boolean isAli = true;
                String bdaSelect = "";
                String aliSelect = "";
                for (int i = 0; i < checkList.size(); i++) {
                    if (checkList.get(i) && msgBeans.size() > i) {

                        String isBdaStr = msgBeans.get(i).getIsFromBda();
                        // A null flag or any value other than MESSAGE_FROM_BDA puts the message in
                        // the ali group.
                        if (isBdaStr != null && isBdaStr.equals(MESSAGE_FROM_BDA)) {
                            if (isBda) {
                                isBda = false;
                                bdaSelect = msgBeans.get(i).getNoticeId();
                            } else {
                                bdaSelect = bdaSelect + "," + msgBeans.get(i).getNoticeId();
                            }

                        } else {
                            if (isAli) {
                                isAli = false;
                                aliSelect = msgBeans.get(i).getNoticeId();
                            } else {
                                aliSelect = aliSelect + "," + msgBeans.get(i).getNoticeId();
                            }

                        }
                    }
                }
                //2、执行
                if ("".equals(bdaSelect) && "".equals(aliSelect)) {
                    //没有选中任何的情况。
                    DialogHint.showDialogMVError(this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                        }
                    }, "MESGDELETENULL");
                } else {
                    // Copies for the anonymous listener; the request is sent only after the user
                    // confirms the dialog.
                    String finalBdaSelect = bdaSelect;
                    String finalAliSelect = aliSelect;
                    //多选删除，点击确定
                    DialogHint.showDialogMVNoTitleBtns(this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {

                            DeleteMulNotification(finalBdaSelect, finalAliSelect);

                        }
                    }, "H3_SYSTEM_MESSAGE_DELETE_CONFIRM");
                }

                break;
            case R.id.text_infornotice_selectall:
                // Toggles between all checked with a count equal to the list size and none checked
                // with a count of 0; the adapter is redrawn in both cases.
                if (!isSelectAll) {
                    isSelectAll = true;
                    ArrayList<Boolean> list12 = new ArrayList<>();
                    for (int i = 0; i < mian.getMsgBeans().size(); i++) {
                        list12.add(true);
                    }
                    adapter.setCheckList(list12);
                    adapter.setSelectInfoNum(mian.getMsgBeans().size());
                    adapter.notifyDataSetChanged();
                } else {
                    isSelectAll = false;
                    ArrayList<Boolean> list1 = new ArrayList<>();
                    for (int i = 0; i < mian.getMsgBeans().size(); i++) {
                        list1.add(false);
                    }
                    adapter.setCheckList(list1);
                    adapter.setSelectInfoNum(0);
                    adapter.notifyDataSetChanged();
                }
                break;

        }
    }


    //<editor-fold desc="数据获取及生成列表">
    private void getDataList() {
        // Loader stays up until initList dismisses it as its first step.
        dialogHelp.showLoadDialog(this);
        // getDataList runs from afterCreate and again from every onRestart, each time observing
        // the LiveData the view model returns with this activity as owner, so every emitted value
        // goes through initList.
        if ("MC07".equals(noticeIdP) || "MC08".equals(noticeIdP)) {
            viewModel.getPushDetailMessages(typeIdA).observe(this, new Observer<NoticeMsgTopBean>() {
                @Override
                public void onChanged(NoticeMsgTopBean s) {
                    initList(s);
                }
            });
        } else {
            viewModel.getMergeNoticeMessages(typeIdA, typeIdB)
                    .observe(this, new Observer<NoticeMsgTopBean>() {
                        @Override
                        public void onChanged(NoticeMsgTopBean memberBean) {
                            initList(memberBean);
                        }
                    });
        }
    }

    /**
     * Three outcomes: code "0H3000" shows the list or an empty state; any other non-empty code
     * shows that code and finishes on OK; a null bean, null code or empty code hides the list,
     * shows E99999 and finishes.
     */
    private void initList(NoticeMsgTopBean bean) {
        dialogHelp.dismissLoadDialog();
        if (bean != null && bean.getCode() != null && bean.getCode().equals("0H3000")) {
            mian = bean;
            List<NoticeMsgBean> datalist = mian.getMsgBeans();
            if (datalist != null && datalist.size() > 0) {
                // Date-header flags are set before the adapter is built so the first draw groups
                // rows by date.
                handleData(datalist);
                // A new adapter on every load drops the old check states, which the loop below
                // rebuilds.
                adapter = new MvNoticeMsgAdapter(this, datalist);
                if ("MC08".equals(noticeIdP)) {
                    adapter.setOta(true);
                }
                adapter.setIOnTextClickListener(iOnTextClickListener);
                adapter.setIDeleteNotification(this);
                //设置选中项目数据
                ArrayList<Boolean> list = new ArrayList<>();
                // Rows start checked only when multi-select and select-all are both on, e.g. a
                // reload from onRestart in the middle of a select-all keeps every row checked.
                for (int i = 0; i < mian.getMsgBeans().size(); i++) {
                    if (isMultipleDelete && isSelectAll) {
                        list.add(true);
                    } else {
                        list.add(false);
                    }
                }
                adapter.setCheckList(list);
                boolean b = isMultipleDelete;
                if (b) {
                    adapter.setIsMultipleDelete(b);
                    // Selected count is restored to match the rebuilt check list: the full size or
                    // 0.
                    adapter.setSelectInfoNum(isSelectAll ? mian.getMsgBeans().size() : 0);
                    //如果开启多选删除，需要修改框内容
                    viewDataBind.textInfonoticeConfirm.setVisibility(View.VISIBLE);
                    viewDataBind.imgInfornoticeBack.setVisibility(View.GONE);
                }
                viewDataBind.listInfornotice.setAdapter(adapter);
                // The list may have been hidden by an earlier empty state or guide dismissal.
                if (View.GONE == viewDataBind.listInfornotice.getVisibility()) {
                    viewDataBind.listInfornotice.setVisibility(View.VISIBLE);
                }
            } else {
                // Empty result and no "notice_guide" key: a single placeholder row with noticeId
                // "-1", read state "1", the current date and title as type and content stands in
                // for the list.
                if (!preferences.contains("notice_guide")) {
                    NoticeMsgBean bean1 = new NoticeMsgBean();
                    bean1.setReadState("1");
                    bean1.setNoticeType(title);
                    bean1.setNoticeContent(title);
                    bean1.setNoticeDate(DateUtils.getDateSoc());
                    bean1.setNoticeId("-1");
                    List<NoticeMsgBean> list00 = new ArrayList<>();
                    list00.add(bean1);
                    // Stored in mian so later selection code sizes its check lists to this one
                    // row.
                    mian.setMsgBeans(list00);

                    handleData(list00);
                    // When the adapter reports the guide dismissed, the empty view with nodataStr
                    // replaces the list.
                    adapter = new MvNoticeMsgAdapter(this, list00, new MvNoticeMsgAdapter.GuideDismissListener() {
                        @Override
                        public void onGuideDismiss() {
                            viewDataBind.linearInfornoticeNodata.setVisibility(View.VISIBLE);
                            viewDataBind.textInfornoticeNodata.setText(nodataStr);
                            viewDataBind.listInfornotice.setVisibility(View.GONE);
                        }
                    });
                    adapter.setIDeleteNotification(this);
                    //设置选中项目数据
                    ArrayList<Boolean> list = new ArrayList<>();
                    for (int i = 0; i < list00.size(); i++) {
                        list.add(false);
                    }
                    adapter.setCheckList(list);
                    viewDataBind.listInfornotice.setAdapter(adapter);
                } else {//如果没有信息了，显示nodataStr
                    viewDataBind.linearInfornoticeNodata.setVisibility(View.VISIBLE);
                    viewDataBind.textInfornoticeNodata.setText(nodataStr);
                    viewDataBind.listInfornotice.setVisibility(View.GONE);
                    //在关闭已删除的情况下，如果都删掉了就关闭
                    if (isMultipleDelete) {
                        // An empty list also ends multi-select mode: the editor bar is hidden and
                        // the select-all entry is greyed.
                        viewDataBind.relativeInfornoticeEditor.setVisibility(View.GONE);
                        viewDataBind.textInfornoticeSelectall.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.grey_all, 0, 0, 0);
                        viewDataBind.textInfornoticeSelectall.setTextColor(getResources().getColor(R.color.color_8C8C8C, null));
                        isMultipleDelete = false;
                    }
                }
            }
        } else if (bean != null && bean.getCode() != null && !bean.getCode().equals("")) {
            // Any non-empty failure code is shown as is, and the activity finishes on OK.
            DialogHint.showDialogMVError(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            }, bean.getCode());
        } else {
            viewDataBind.listInfornotice.setVisibility(View.GONE);
            DialogHint.showDialogMVError(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            }, "E99999");
        }
    }
    //</editor-fold>

    private MvNoticeMsgAdapter.IOnTextClickListener iOnTextClickListener = new MvNoticeMsgAdapter.IOnTextClickListener() {
        // Adapter callback for an upgrade link. The values are saved first because the jump may
        // wait on an asynchronous read update.
        @Override
        public void getCarNum(String reservationID, String otaType, String carNumber, String noticeId, int position, boolean isOta) {
            isClickToOta = true;
            nowReservationId = reservationID;
            nowOtaType = otaType;
            otaCarNum = carNumber;

            // For OTA messages the read update always uses updatePushReadedMesage, whatever the
            // source; the jump follows in changeReadStatusResult only when that update returns
            // "0H3000".
            if (isOta) {//先将其设置为已读，然后跳转到OtaUpdateActivity
                dialogHelp.showLoadDialog(InformationNoticationNewActivity.this);
                viewModel.updatePushReadedMesage(noticeId).observe(InformationNoticationNewActivity.this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        changeReadStatusResult(s, position);
                    }
                });
            } else {//直接跳转    直接跳转到OTA预约升级页面
                // No read update is needed here, so the flag is cleared and the jump is immediate.
                isClickToOta = false;
                gotoOtaActivity(reservationID, otaType, carNumber);
            }
        }
    };

    //直接跳转到OTA预约升级页面
    private void gotoOtaActivity(String reservationID, String otaType, String carNumber) {
        // Starts OtaUpdateActivity with appSorceType "1", the reservation id, OTA type and car
        // number; "Vin" is added only when AppMain has a current user.
        Intent intent = new Intent(this, OtaUpdateActivity.class);
        //启动类型
        intent.putExtra("appSorceType", "1");
        //预约ID
        intent.putExtra("reservationID", reservationID);
        //OTA类型
        intent.putExtra("OTAType", otaType);
        //车牌号码
        intent.putExtra("carNumber", carNumber);
        // 获取VIN码
        GBookUser gBookUser = AppMain.getGBookUser();
        if (gBookUser != null)
            intent.putExtra("Vin", MvUtils.nullSafe(gBookUser.getVIN()));
        startActivity(intent);
    }

    //删除一条bda的消息
    private void DeleteNotificationBda() {
        // Refuses an empty selection before any request is sent.
        if (selectId == null || selectId.equals("")) {
            DialogHint.showDialogMVError(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {

                }
            }, "MSGDELETENULL");
            return;
        }
        dialogHelp.showLoadDialog(this);
        // bda ids go to getDeleteNoticeMessages; DeleteNotification sends the others to
        // deletePushMessage. Both finish in deleteResult, which dismisses the loader.
        viewModel.getDeleteNoticeMessages(selectId).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                deleteResult(s);
            }
        });
    }
    //删除一条ali的消息  删除一条信息  AliServ删除
    private void DeleteNotification() {
        if (selectId == null || selectId.equals("")) {
            DialogHint.showDialogMVError(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {

                }
            }, "MSGDELETENULL");
            return;
        }
        dialogHelp.showLoadDialog(this);
        viewModel.deletePushMessage(selectId).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                deleteResult(s);
            }
        });
    }
    //删除多条信息，这里面有判断，可能是判断全部是ali的还是全部是bda的，还是混合的
    private void DeleteMulNotification(String bdaSelect, String aliSelect) {
        // If either group is empty, a single-source delete is made for the other group, and an
        // error is shown when both are empty. Only when both have ids is the merged request used.
        if (bdaSelect == null || aliSelect == null || "".equals(bdaSelect) || "".equals(aliSelect)) {
            if (bdaSelect == null || "".equals(bdaSelect)) {
                if (aliSelect == null || "".equals(aliSelect)) {//两个都为空，正常提示
                    DialogHint.showDialogMVError(InformationNoticationNewActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {

                        }
                    }, "MSGDELETENULL");
                } else {
                    selectId = aliSelect;
                    DeleteNotification();
                }
            } else {
                selectId = bdaSelect;
                DeleteNotificationBda();
            }

        } else {
            // Example: bdaSelect "5,9" and aliSelect "7" give selectId "5,9,7", so a full success
            // removes all three rows.
            selectId = bdaSelect + "," + aliSelect;
            dialogHelp.showLoadDialog(this);
            viewModel.deleteMergeNoticeMessage(bdaSelect, aliSelect).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // "0H3000" and "E99999" go straight to deleteResult. On E99999_ALIOK only the
                    // ali ids are removed locally and the bda error from getDeleteResultBda is
                    // shown; on E99999_BDAOK only the bda ids are removed and E99999 is shown.
                    // Other values match none of the branches.
                    if (s != null && s.equals("0H3000")) {
                        deleteResult(s);
                    } else if (s != null && s.equals("E99999")) {
                        deleteResult(s);
                    } else if (s != null && s.equals("E99999_ALIOK")) {
                        selectId = aliSelect;
                        // The success dialog from deleteResult and the error dialog below are both
                        // shown.
                        deleteResult("0H3000");
                        //显示错误提示
                        DialogHint.showDialogMVError(InformationNoticationNewActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {

                            }
                        }, viewModel.getDeleteResultBda());
                    } else if (s != null && s.equals("E99999_BDAOK")) {
                        selectId = bdaSelect;
                        deleteResult("0H3000");
                        //显示错误提示
                        DialogHint.showDialogMVError(InformationNoticationNewActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {

                            }
                        }, "E99999");
                    }
                }
            });
        }
    }

    /**
     * Dismisses the loader, then on "0H3000" shows a dialog with code "165839", and the list is
     * filtered only when the user presses OK. A non-empty failure code is shown as is; an empty
     * result shows E99999 and finishes.
     */
    private void deleteResult(String result) {
        dialogHelp.dismissLoadDialog();
        if (result.equals("0H3000")) {
            DialogHint.showDialogMVError(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    if (mian != null) {
                        List<NoticeMsgBean> list01 = new ArrayList<>();
                        List<NoticeMsgBean> messages = mian.getMsgBeans();
                        // selectId 为逗号分隔的noticeId
                        List<String> selectIds = Arrays.asList(selectId.split(","));
                        if (messages != null && messages.size() > 0) {
                            for (int i = 0; i < messages.size(); i++) {
                                NoticeMsgBean bean = messages.get(i);
                                //判断是否包括包含当前选择项的信息，是则删除，否则照样显示
                                if (!selectIds.contains(MvUtils.nullSafe(bean.getNoticeId()))) {
                                    list01.add(bean);
                                }
                            }
                        }
                        // If rows remain, the checks are reset to false, date flags are recomputed
                        // and the shortened list replaces both the adapter's and mian's. Otherwise
                        // the empty view is shown and multi-select mode ends.
                        if (adapter != null && list01.size() > 0) {
                            ArrayList<Boolean> list = new ArrayList<>();
                            for (int i = 0; i < list01.size(); i++) {
                                list.add(false);
                            }
                            adapter.setCheckList(list);
                            handleData(list01);
                            adapter.setNotificationlist(list01);
                            mian.setMsgBeans(list01);
                        } else {
                            viewDataBind.linearInfornoticeNodata.setVisibility(View.VISIBLE);
                            viewDataBind.textInfornoticeNodata.setText(nodataStr);
                            viewDataBind.listInfornotice.setVisibility(View.GONE);
                            //在关闭已删除的情况下，如果都删掉了就关闭
                            if (isMultipleDelete) {
                                viewDataBind.relativeInfornoticeEditor.setVisibility(View.GONE);
                                isMultipleDelete = false;
                                viewDataBind.textInfonoticeConfirm.setVisibility(View.GONE);
                                viewDataBind.imgInfornoticeBack.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }, "165839");
        } else if (!result.equals("")) {
            DialogHint.showDialogMVError(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {

                }
            }, result);
        } else {
            DialogHint.showDialogMVError(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            }, "E99999");
        }
    }


    //结果正确则修改adaptor即可
    private void changeReadStatusResult(String status, int position) {
        // On "0H3000" the row at position is marked read with NotificationAdapter.NOTICE_READ,
        // after a bounds check against the current list; any other status shows E99999 and no jump
        // happens.
        dialogHelp.dismissLoadDialog();
        if (status.equals("0H3000")) {
            if (mian != null) {
                List<NoticeMsgBean> beans = mian.getMsgBeans();
                if (beans != null && beans.size() > 0 && beans.size() > position) {
                    NoticeMsgBean bean = beans.get(position);
                    bean.setReadState(NotificationAdapter.NOTICE_READ);
                    beans.set(position, bean);
                }
                if (adapter != null) {
                    // handleData changes and returns the same list, so the adapter and mian end up
                    // sharing one list object.
                    List<NoticeMsgBean> list = handleData(beans);
                    adapter.setNotificationlist(list);
                    mian.setMsgBeans(list);
                }
            }
            //如果点击跳转而来的，改完已读就跳转
            if (isClickToOta) {
                // Cleared before the jump so a later read change does not open the upgrade screen
                // again.
                isClickToOta = false;
                gotoOtaActivity(nowReservationId, nowOtaType, otaCarNum);
            }
        } else {
            DialogHint.showDialogMVError(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {

                }
            }, "E99999");
        }

    }

    //<editor-fold desc="处理当前时间及一些逻辑">
    private List<NoticeMsgBean> handleData(List<NoticeMsgBean> beans) {
        // Shows a date header on the first row of each run of equal dates, comparing only with the
        // previous row. Example: dates A, A, B, A give true, false, true, true, so a date shows
        // one header only when its rows are adjacent. Null or empty lists come back unchanged.
        if (beans != null && beans.size() > 0) {
            String beform = "";
            for (int j = 0; j < beans.size(); j++) {
                String date = MvUtils.nullSafe(beans.get(j).getNoticeDate());
                if (date.equals(beform)) {
                    beans.get(j).setDisplayDate(false);
                } else {
                    beans.get(j).setDisplayDate(true);
                    beform = date;
                }
            }
            return beans;
        } else return beans;
    }
    //</editor-fold>

    @Override
    protected int getLayoutId() {
        // Layout that backs the generated ActivityInforNoticeNewBinding.
        return R.layout.activity_infor_notice_new;
    }

    @Override
    protected void onRestart() {
        // Reloads each time the activity returns from being stopped, e.g. back from
        // OtaUpdateActivity; initList rebuilds the adapter and reapplies any multi-select state.
        super.onRestart();
        getDataList();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and finishes directly, returning true so the event goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //弹出框  1多选删除
    @Override
    public void mulDeleteClick(View view) {
        // Entered from the popup: closes any open slide menu, clears all checks, switches the
        // adapter and header into multi-select and shows the editor bar with a count of 0.
        if (adapter != null)
            adapter.closeSlideMenu();
        ArrayList<Boolean> list = new ArrayList<>();
        for (int i = 0; i < mian.getMsgBeans().size(); i++) {
            list.add(false);
        }
        adapter.setCheckList(list);
        isMultipleDelete = true;
        viewDataBind.textInfonoticeConfirm.setVisibility(View.VISIBLE);
        viewDataBind.imgInfornoticeBack.setVisibility(View.GONE);
        // Removes the list's item long-click listener; nothing in this class sets it again.
        viewDataBind.listInfornotice.setOnItemLongClickListener(null);
        adapter.setIsMultipleDelete(isMultipleDelete);
        adapter.setSelectInfoNum(0);
        //进入全选
        viewDataBind.relativeInfornoticeEditor.setVisibility(View.VISIBLE);
        viewDataBind.relativeInfornoticeEditor.setClickable(true);
        adapter.notifyDataSetChanged();
    }

    //删除一条信息
    @Override
    public void delete(final String noticeId, final String isFrom) {

        // Runs only after confirmation: selectId becomes the single id and isFrom picks the bda or
        // the ali delete request.
        DialogHint.showDialogMVNoTitleBtns(InformationNoticationNewActivity.this, new DialogHint.OnClickOKListener() {
            @Override
            public void onClickOK() {
            selectId = noticeId;
            if (MESSAGE_FROM_BDA.equals(isFrom)) {
                    DeleteNotificationBda();
                } else DeleteNotification();
            }
        }, "H3_SYSTEM_MESSAGE_DELETE_CONFIRM");

    }

    /**
     * Forwards the row position to checkAllSelect.
     */
    @Override
    public void updateView(int position) {
        checkAllSelect(position);
    }

    //点击已读
    @Override
    public void changeReadStatus(String noticeId, final int position, String isFrom) {
        // bda messages use getChangeNoticeReadStatus and others use updatePushReadedMesage; both
        // pass the row position on to changeReadStatusResult.
        dialogHelp.showLoadDialog(this);
        if (MESSAGE_FROM_BDA.equals(isFrom)) {
            viewModel.getChangeNoticeReadStatus(noticeId).observe(InformationNoticationNewActivity.this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    changeReadStatusResult(s, position);
                }
            });
        } else {
            viewModel.updatePushReadedMesage(noticeId).observe(InformationNoticationNewActivity.this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    changeReadStatusResult(s, position);
                }
            });
        }
    }


    //弹出对话框
    @Override
    public void showMulDeleteWindow() {
        // Opened at most once at a time; a request while it is showing is ignored.
        if (mPopuWindow != null && mPopuWindow.isShowing()) {
            return;
        }
        mPopuWindow = new MultipleDeletePopupWindow(this);
        mPopuWindow.setOnMulDeleteListener(this);
        // 设置好参数之后再show
        positionX = phoneWidth / 2 - Util.dip2px(this, 60f);
        positionY = Util.dip2px(this, 16f);
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (adapter != null) {
                    // Dismissing the popup asks the adapter to restore its slide state.
                    adapter.recoverySlideState();
                }
            }
        });
        // Anchored below the back image, using the offsets computed above.
        mPopuWindow.showAsDropDown(viewDataBind.imgInfornoticeBack, positionX, positionY);
    }

    public void checkAllSelect(int position) {
        adapter.getCount();
    }

}
