/*
 * Shows the user's air-conditioning reservations in a RecyclerView and lets the user open, delete,
 * switch on or off, or add them. Each action calls ACReservationViewModel, which answers through
 * LiveData. The observers in initData then hide the loading indicator, show an error dialog built
 * by MessageHelp, or refresh the list. The list is reloaded on each resume while
 * AppMain.getGBookUser() is non-null, after each successful delete and after each switch change.
 * The reservationList field is shared by the observers and the adapter callbacks, which index into
 * it by row position.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner.reservation;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityAcReservationBinding;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseActivity;
import cn.renletor.starlink.vehicle.bean.AirConditioningReservation;
import cn.renletor.starlink.vehicle.ui.airconditioner.reservation.adapter.ACReservationAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 空调预约
 */
public class ACReservationActivity extends BaseActivity<ActivityAcReservationBinding, ACReservationViewModel> implements View.OnClickListener {
    /**
     * Edit mode of the list. The right title button toggles it, each resume resets it to false,
     * and it is copied into the adapter through setEdit.
     */
    private boolean isEdit = false;

    private ACReservationAdapter acReservationAdapter;
    /**
     * Current reservations in the order the adapter shows them. Positions passed to mListener
     * index this list, so each list response replaces it and hands the new list to the adapter.
     */
    private List<AirConditioningReservation> reservationList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_reservation;
    }

    @Override
    protected void initView() {
        mDataBinding.titleBar.tvTitle.setText(R.string.ac_reservation);
        mDataBinding.titleBar.tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mDataBinding.titleBar.tvRight.setTextColor(getResources().getColor(R.color.color_soc_136fd8, null));
        mDataBinding.titleBar.tvRight.setText(R.string.ac_reservation_edit);
    }

    @Override
    protected void initData() {
        // The page-view event is sent through Piwik's TrackHelper only when AppMain.onOff is "1"
        // and a tracker exists.
        if (AppMain.onOff.equals("1") && getTracker() != null) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/kongtiaoyuyue"))
                    .title("kongtiaoyuyue")//手动设置页面名称
                    .dimension(2, "kongtiaoyuyue")
                    .with(getTracker());
        }
        reservationList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mDataBinding.ervReservation.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list; the real rows arrive from the list observer
        // below.
        acReservationAdapter = new ACReservationAdapter(this, reservationList, mListener);
        mDataBinding.ervReservation.setAdapter(acReservationAdapter);

        // A null bean, a missing result or code, or any code other than "0G1000" ends in a dialog;
        // only "0G1000" can update the list.
        mViewModel.getAcReservationsData().observe(this, getAcReservationsBean -> {
            dismissLoading();
            if (getAcReservationsBean != null) {
                if (getAcReservationsBean.getResult() != null && getAcReservationsBean.getResult().getCode() != null) {
                    String code = getAcReservationsBean.getResult().getCode();
                    if ("0G1000".equals(code)) {
                        if (getAcReservationsBean.getEml() != null && getAcReservationsBean.getEml().getAirConditioningReservation() != null) {
                            List<AirConditioningReservation> reservationList = getAcReservationsBean.getEml().getAirConditioningReservation();
                            // A new list is built and given to setList, so the positions used by
                            // mListener match what the adapter holds.
                            this.reservationList = new ArrayList<>();
                            this.reservationList.addAll(reservationList);
                            acReservationAdapter.setList(this.reservationList);
                            // When rows exist the reminder is hidden but keeps its space
                            // (INVISIBLE, not GONE); when the list is empty it is shown.
                            if (this.reservationList.size() > 0) {
                                mDataBinding.linReservationReminder.setVisibility(View.INVISIBLE);
                            } else {
                                mDataBinding.linReservationReminder.setVisibility(View.VISIBLE);
                            }
                        }else if (getAcReservationsBean.getEml() != null && getAcReservationsBean.getEml().getAirConditioningReservation() == null){
                            this.reservationList = new ArrayList<>();
                            acReservationAdapter.setList(this.reservationList);
                            if (this.reservationList.size() > 0) {
                                mDataBinding.linReservationReminder.setVisibility(View.INVISIBLE);
                            } else {
                                mDataBinding.linReservationReminder.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
            } else {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            }
        });

        mViewModel.getDeleteAcReservationResult().observe(this, deleteAcReservationsBean -> {
            dismissLoading();
            if (deleteAcReservationsBean != null && deleteAcReservationsBean.getResult() != null && deleteAcReservationsBean.getResult().getCode() != null) {
                String code = deleteAcReservationsBean.getResult().getCode();
                // Success is judged by the last three characters. For example, "0G1000" ends in
                // "000" and triggers a reload. A code of three or fewer characters, such as "000"
                // itself, falls to the generic "E99999" dialog.
                if (code.length() > 3) {
                    if ("000".equals(code.substring(code.length() - 3, code.length()))) {
                        mViewModel.requestAcReservations();
                    } else {
                        messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
            } else {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            }
        });
        // Unlike delete, the list is reloaded after every change result, even a null one, so a
        // row's switch returns to the server state after a failure. A null result shows no dialog.
        mViewModel.getChangeAcReservationResult().observe(this, changeAcReservationBean -> {
            dismissLoading();
            if (changeAcReservationBean != null && changeAcReservationBean.getResult() != null && changeAcReservationBean.getResult().getCode() != null) {
                String code = changeAcReservationBean.getResult().getCode();
                if (code.length() > 3) {
                    if (!"000".equals(code.substring(code.length() - 3, code.length()))) {
                        messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
            }
            mViewModel.requestAcReservations();
        });
    }

    /**
     * Adapter callbacks; each gets a row position that must be valid for reservationList.
     */
    private ACReservationAdapter.OnClickListener mListener = new ACReservationAdapter.OnClickListener() {
        @Override
        public void onItemListener(int position, boolean isSwipeItem) {
            // Tapping a swiped row closes the open swipe menus instead of opening the editor.
            if (isSwipeItem) {
                acReservationAdapter.closeAll();
            } else {
                Intent intent = new Intent(ACReservationActivity.this, ACReservationSettingActivity.class);
                // The reservation is passed under the extra key "AcReservation", which requires
                // the bean to be Serializable.
                intent.putExtra("AcReservation", (Serializable) reservationList.get(position));
                startActivity(intent);
            }

        }

        @Override
        public void delItemListener(int position) {
            if (AppMain.onOff.equals("1") && getTracker() != null) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/kongtiaoyuyueshanchu"))
                        .title("kongtiaoyuyueshanchu")//手动设置页面名称
                        .dimension(2, "kongtiaoyuyueshanchu")
                        .with(getTracker());
            }
            // The delete observer dismisses this loading indicator and reloads the list when the
            // delete succeeds.
            showLoading();
            mViewModel.deleteAcReservations(reservationList.get(position).getReservationNo());
        }

        @Override
        public void onSwitchListener(int position, boolean isActive) {
            showLoading();
            String parameter;
            // A reservation without repetition data is treated as one-time. For example, switching
            // one on sends "<ACTIVESTATUS>1</ACTIVESTATUS>" followed by the fragment built from
            // its oneTime data.
            if (reservationList.get(position).getRepetition() == null) {
                parameter = onetimeJsonStr(reservationList.get(position));
            } else {
                parameter = repetitionJsonStr(reservationList.get(position));
            }
            mViewModel.changeAcReservation(reservationList.get(position).getReservationNo(),"<ACTIVESTATUS>" + (isActive ? "1" : "0") + "</ACTIVESTATUS>" + parameter);
        }
    };

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(ACReservationViewModel.class);
        // Both the root binding and the title-bar binding send clicks to onClick, which tells them
        // apart by view id.
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when Utils.isFastClick() returns true.
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rel_left:
                    finish();
                    break;
                case R.id.rel_right:
                    // The label is chosen from the state before the flip: leaving edit mode shows
                    // the edit text, entering it shows the accomplish text.
                    if (isEdit) {
                        mDataBinding.titleBar.tvRight.setText(getResources().getText(R.string.ac_reservation_edit));
                    } else {
                        mDataBinding.titleBar.tvRight.setText(getResources().getText(R.string.ac_reservation_accomplish));
                    }
                    isEdit = !isEdit;
                    acReservationAdapter.setEdit(isEdit);
                    // notifyDataSetChanged redraws every row so each one picks up the new edit
                    // flag.
                    acReservationAdapter.notifyDataSetChanged();
                    break;
                case R.id.tv_add_reservation:
                    Intent intent = new Intent(ACReservationActivity.this, ACReservationSettingActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload and edit reset run on each resume, including the return from
        // ACReservationSettingActivity, but only while a user is present. acReservationAdapter
        // must already exist, created in initData.
        if (AppMain.getGBookUser() != null) {
            showLoading();
            mViewModel.requestAcReservations();
            isEdit = false;
            mDataBinding.titleBar.tvRight.setText(getResources().getText(R.string.ac_reservation_edit));
            acReservationAdapter.setEdit(false);
        }
    }

    private String onetimeJsonStr(AirConditioningReservation acRP) {
        // The oneTime object's toString output is parsed as JSON, so it must be valid JSON. The
        // resulting object is converted by ChargingPileConnector.getXmlByMap into the body
        // fragment.
        String oneTime = acRP.getOneTime().toString();
        JSONObject jsobj = JSON.parseObject(oneTime);
        ChargingPileConnector.getInstance();
        return ChargingPileConnector.getXmlByMap(jsobj);
    }

    private String repetitionJsonStr(AirConditioningReservation acRP) {
        String repetition = acRP.getRepetition().toString();
        JSONObject jsobj = JSON.parseObject(repetition);
        String xmlBean = ChargingPileConnector.getXmlByMap(jsobj);
        // DATA_WEEK is added after the repetition fields, so the fragment is the converted
        // repetition object followed by that one tag.
        String xmlDate = ChargingPileConnector.getInstance().addTag("DATA_WEEK", acRP.getDataWeek());
        return xmlBean + xmlDate;
    }
}
