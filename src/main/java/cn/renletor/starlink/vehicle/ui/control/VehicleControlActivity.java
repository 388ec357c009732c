/*
 * Runs a screen where the user sorts remote vehicle commands into a "common" list and a "whole"
 * pool, each a VehicleControlBean identified by a numeric string id. initData picks the starting
 * lists: hard-coded ones when the VehicleSpHelp flag is set, otherwise data cached in
 * DataBaseHelper under the user GUID and VIN, followed by a ViewModel request whose LiveData
 * result can replace them. setControlList filters both lists by the vehicle's capability fields
 * and the EV/PHEV intent extras, or shows defaultData when isFirst is set. In edit mode, adapter
 * callbacks move items between the lists and a drag reorders the common grid. Saving sends the
 * common ids as a comma-joined string and caches it on success.
 */
package cn.renletor.starlink.vehicle.ui.control;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityVehicleControlBinding;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseActivity;
import cn.renletor.starlink.vehicle.bean.ControlCarRmtCtrlItems;
import cn.renletor.starlink.vehicle.bean.VehicleControlBean;
import cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingActivity;
import cn.renletor.starlink.vehicle.ui.airconditioner.reservation.ACReservationActivity;
import cn.renletor.starlink.vehicle.ui.control.adapter.CommonOperationAdapter;
import cn.renletor.starlink.vehicle.ui.control.adapter.WholeOperationAdapter;
import cn.renletor.starlink.vehicle.ui.seek.VehicleSeekActivity;
import cn.renletor.starlink.vehicle.utils.ControlList;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;
import cn.renletor.starlink.vehicle.utils.VehicleSpHelp;
import cn.renletor.starlink.vehicle.view.OnRecyclerItemClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * All list state lives in fields that initData, the LiveData observers, the adapter callbacks and
 * the drag callback share. Each of them replaces or changes commonList and wholeList, then pushes
 * them to the adapters with setList.
 */
public class VehicleControlActivity extends BaseActivity<ActivityVehicleControlBinding, VehicleControlViewModel> implements View.OnClickListener {
    /**
     * True from tapping edit until saving. A long-press drag on the common grid only starts while
     * it is set.
     */
    private boolean isEditStats = false;
    private CommonOperationAdapter commonOperationAdapter;
    private WholeOperationAdapter wholeOperationAdapter;
    private List<VehicleControlBean> commonList;//已添加操作指令集合
    private List<VehicleControlBean> wholeList;//所有操作指令集合
    /**
     * Taken from the ControlList singleton. addRemoteCharging and addAirReservation are the only
     * code here that changes it, adding ids 8 and 9 when they are absent.
     */
    private List<VehicleControlBean> controlList;//所有可用的控制集合
    /**
     * When true, setControlList shows defaultData instead of cached or server lists. It is set
     * when no capability info is cached, or when the server sends all nine capability fields as
     * empty strings.
     */
    private boolean isFirst = false;
    private String userGuid;
    private String vin;
    private DataBaseHelper dataBaseHelper;
    private ControlList controlInstance;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * saveControl builds it and the save-result observer reads it back to cache it, so it must
     * still hold the string that was sent.
     */
    private StringBuilder saveControlNo;
    /**
     * Per-feature capability flags, parsed from cached JSON or taken from the server.
     * setControlList treats "0" as unsupported and needs "1" on both remote start and
     * air-conditioning settings before it offers the air items.
     */
    private ControlCarRmtCtrlItems controlCarRmtCtrlItems;
    /**
     * Starts true and only setControlList changes it, and only when capability info exists.
     * gotoActivity opens air-conditioning settings for ids 4 and 5 only while it is true.
     */
    private boolean isAirEnable = true;

    @Override
    protected void initView() {
        PtrLocalDisplay.init(this);
        mDataBinding.rvCommonOperation.setLayoutManager(new GridLayoutManager(this, 3));
        mDataBinding.rvWholeOperation.setLayoutManager(new GridLayoutManager(this, 3));
        commonOperationAdapter = new CommonOperationAdapter(this, commonList, commonOperationListener);
        mDataBinding.rvCommonOperation.setAdapter(commonOperationAdapter);
        wholeOperationAdapter = new WholeOperationAdapter(this, wholeList, wholeOperationListener);
        mDataBinding.rvWholeOperation.setAdapter(wholeOperationAdapter);
        // Drag reordering is attached to the common grid only.
        addItemTouchHelper();
    }

    @Override
    protected void initData() {
        mDataBinding.titleBar.tvTitle.setText(getResources().getText(R.string.title_control_setting));
        userGuid = AppMain.getGBookUser().getUserGuid();
        vin = AppMain.getGBookUser().getVIN();
        dataBaseHelper = DataBaseHelper.getInstance(this);
        controlInstance = ControlList.getInstance();
        controlList = controlInstance.getControlList();
        commonList = new ArrayList<>();
        // In this branch the lists are hard-coded: ids 1 to 4 are common and 5 to 9 are in the
        // pool, with air items enabled. No server request is made, and the flag key is then
        // written back through setVehicleSp.
        if (VehicleSpHelp.getVehicleSp(this, "controlIsFirst")) {
            commonList.add(new VehicleControlBean("1", "关窗"));
            commonList.add(new VehicleControlBean("2", "开锁"));
            commonList.add(new VehicleControlBean("3", "锁车"));
            commonList.add(new VehicleControlBean("4", "开空调"));
            wholeList = new ArrayList<>();
            wholeList.add(new VehicleControlBean("5", "关空调"));
            wholeList.add(new VehicleControlBean("6", "寻车"));
            wholeList.add(new VehicleControlBean("7", "关闭警告灯"));
            wholeList.add(new VehicleControlBean("8", "立即充电"));
            wholeList.add(new VehicleControlBean("9", "预约空调"));
            mDataBinding.tvCommonReminder.setVisibility(View.VISIBLE);
            mDataBinding.linNoControl.setVisibility(View.INVISIBLE);
            commonOperationAdapter.setAirEnable(true);
            wholeOperationAdapter.setAirEnable(true);
            commonOperationAdapter.setList(commonList);
            wholeOperationAdapter.setList(wholeList);
            VehicleSpHelp.setVehicleSp(this, "controlIsFirst");
        } else {
            // Cached capability JSON for this user and VIN is restored, and the cached id string
            // is handed to ControlList to rebuild commonList. Without cached capabilities the
            // defaults are used. The server request follows in both cases, so the cached view
            // appears first and may be replaced when the response arrives.
            if(dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.VEHICLE_CONTROL_VEHICLEINFO)){
                String vehicleInfoStr = dataBaseHelper.getData(userGuid,vin,DataBaseHelper.VEHICLE_CONTROL_VEHICLEINFO);
                controlCarRmtCtrlItems = JSONObject.parseObject( vehicleInfoStr ,ControlCarRmtCtrlItems.class );
                if(dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.CONTROLNO)){
                    String controlNoStr = dataBaseHelper.getData(userGuid,vin,DataBaseHelper.CONTROLNO);
                    controlInstance.setCommonStr(controlNoStr);
                    commonList = controlInstance.getCommonList();
                }
            }else {
                isFirst = true;
            }
            setControlList();
            mViewModel.requestControlCarSet();
        }

        // Only result codes longer than three characters that start with "0" are handled; any
        // other code leaves the screen unchanged. For example, "01000" passes and reaches the
        // "000" branch, while "0101" reaches the "101" branch.
        mViewModel.getControlCarSetData().observe(this, controlCarSetBean -> {
            if (controlCarSetBean != null && controlCarSetBean.getResult() != null) {

                String code = controlCarSetBean.getResult().getCode();

                if (code.length() > 3 && code.indexOf("0") == 0) {
                    // A non-null id string from the server rebuilds commonList through ControlList
                    // and is cached. This happens before the capability branches below call
                    // setControlList.
                    String controlNoStr = controlCarSetBean.getControlNo();
                    if (controlNoStr != null) {
                        commonList = new ArrayList<>();
                        controlInstance.setCommonStr(controlNoStr);
                        commonList = controlInstance.getCommonList();
                        dataBaseHelper.addData(userGuid,vin,DataBaseHelper.CONTROLNO,controlNoStr);
                    }
                    // On "000", the server's capabilities are adopted and cached only if none are
                    // cached yet. When a cache exists, the controlCarRmtCtrlItems restored earlier
                    // and the current isFirst are kept.
                    if (code.endsWith("000")) {
                        if (controlCarSetBean.getControlCarRmtCtrlItems() != null) {
                            if(!dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.VEHICLE_CONTROL_VEHICLEINFO)){
                                controlCarRmtCtrlItems = controlCarSetBean.getControlCarRmtCtrlItems();
                                // All nine fields equal to an empty string means there is no
                                // capability data, so the defaults are used. A null field fails
                                // the equals check and counts as data.
                                if ("".equals(controlCarRmtCtrlItems.getHazard()) &&
                                        "".equals(controlCarRmtCtrlItems.getAirConditioningSettings()) &&
                                        "".equals(controlCarRmtCtrlItems.getHeadLight()) &&
                                        "".equals(controlCarRmtCtrlItems.getHorn()) &&
                                        "".equals(controlCarRmtCtrlItems.getBuzzer()) &&
                                        "".equals(controlCarRmtCtrlItems.getDoorLock()) &&
                                        "".equals(controlCarRmtCtrlItems.getWindow()) &&
                                        "".equals(controlCarRmtCtrlItems.getCarfinder()) &&
                                        "".equals(controlCarRmtCtrlItems.getRemotestart())) {
                                    isFirst = true;
                                } else {
                                    isFirst = false;
                                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.VEHICLE_CONTROL_VEHICLEINFO, JSON.toJSONString(controlCarRmtCtrlItems));
                                }
                            }
                            setControlList();
                        } else {
                            // When the response carries no capability object, isFirst just follows
                            // whether a cache exists.
                            if(dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.VEHICLE_CONTROL_VEHICLEINFO)){
                                isFirst = false;
                            }else {
                                isFirst = true;
                            }
                            setControlList();
                        }
                    } else if (code.endsWith("101")) {
                        if (controlCarSetBean.getControlCarRmtCtrlItems() != null) {
                            controlCarRmtCtrlItems = controlCarSetBean.getControlCarRmtCtrlItems();
                            if ("".equals(controlCarRmtCtrlItems.getHazard()) &&
                                    "".equals(controlCarRmtCtrlItems.getAirConditioningSettings()) &&
                                    "".equals(controlCarRmtCtrlItems.getHeadLight()) &&
                                    "".equals(controlCarRmtCtrlItems.getHorn()) &&
                                    "".equals(controlCarRmtCtrlItems.getBuzzer()) &&
                                    "".equals(controlCarRmtCtrlItems.getDoorLock()) &&
                                    "".equals(controlCarRmtCtrlItems.getWindow()) &&
                                    "".equals(controlCarRmtCtrlItems.getCarfinder()) &&
                                    "".equals(controlCarRmtCtrlItems.getRemotestart())) {
                                isFirst = true;
                            } else {
                                isFirst = false;
                            }
                            setControlList();
                        } else {
                            if(dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.VEHICLE_CONTROL_VEHICLEINFO)){
                                isFirst = false;
                            }else{
                                isFirst = true;
                            }
                            setControlList();
                        }
                    }

                }
            }
        });

        // Only a code longer than three characters that ends in "000" counts as success. The saved
        // ids are then cached and pushed into ControlList, so later reloads use the new order. Any
        // other code shows its own message. A missing bean, a missing result or a short code shows
        // the message for "E99999".
        mViewModel.getSaveControlCarSetResult().observe(this,bean -> {
            dismissLoading();
            if (bean != null && bean.getResult()!=null) {
                String code = bean.getResult().getCode();
                if (code.length() > 3) {
                    String mCode = code.substring(code.length() - 3);
                    if ("000".equals(mCode)) {
                        DataBaseHelper.getInstance(VehicleControlActivity.this).addData(AppMain.getGBookUser().getUserGuid(),AppMain.getGBookUser().getVIN(),DataBaseHelper.CONTROLNO,saveControlNo.toString());
                        controlInstance.setCommonStr(saveControlNo.toString());
                    } else {
                        messageDialog.showDialog(MessageHelp.getMsgContent(code),null);
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"),null);
                }
            } else {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"),null);
            }
        });
    }

    /**
     * Builds the fallback: an empty common list and a pool of ids 1, 3, 7 and 6, plus 8 when the
     * intent marks the car as EV or PHEV. Air items 4, 5 and 9 are never offered here, and the
     * no-control hint replaces the reminder.
     */
    private void defaultData() {
        // Cleared in place rather than replaced, so every other reference to this same list object
        // also sees it empty.
        commonList.clear();
        wholeList = new ArrayList<>();
        wholeList.add(new VehicleControlBean("1", "关窗"));
        wholeList.add(new VehicleControlBean("3", "锁车"));
        wholeList.add(new VehicleControlBean("7", "关闭警告灯"));
        wholeList.add(new VehicleControlBean("6", "寻车"));
        Intent intent = getIntent();
        boolean isEvCar = intent.getBooleanExtra("isEvCar",false);
        boolean isPhevCar = intent.getBooleanExtra("isPhevCar",false);
        if(isEvCar||isPhevCar){
            wholeList.add(new VehicleControlBean("8", "立即充电"));
        }
        mDataBinding.tvCommonReminder.setVisibility(View.INVISIBLE);
        mDataBinding.linNoControl.setVisibility(View.VISIBLE);
        commonOperationAdapter.setList(commonList);
        wholeOperationAdapter.setList(wholeList);
    }

    @Override
    protected void initViewModel() {
        // The ViewModel is scoped to this activity, so it survives configuration changes; the
        // observers in initData read its LiveData.
        mViewModel = new ViewModelProvider(this).get(VehicleControlViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        // The activity is the click listener for both the layout and the title bar, so onClick
        // receives the back arrow and the edit and save buttons.
        mDataBinding.setViewModel(mViewModel);
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.rel_left:
                    finish();
                    break;
                case R.id.tv_save_operation:
                    // The Piwik screen event is sent only when AppMain.onOff is "1" and a tracker
                    // exists; the save runs either way.
                    if (AppMain.onOff.equals("1") && getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/kongcheshezhibaocun")).title("kongcheshezhibaocun").dimension(2, "kongcheshezhibaocun").with(getTracker());
                    }
                    saveControl();
                    break;
                case R.id.tv_edit_operation:
                    isEditStats = true;
                    setEditState(true);
                    break;
            }
        }

    }

    /**
     * Synchronized on the activity. When isFirst is not set, it reloads both lists from
     * ControlList, collects ids to hide from the capability flags and the EV/PHEV extras, and
     * strips those ids from both lists. It then shows the reminder or the no-control hint,
     * depending on whether any common items remain. Without capability info, nothing is hidden.
     */
    private synchronized void setControlList() {
        if (isFirst) {
            defaultData();
        } else {
            Intent intent = getIntent();
            boolean isEvCar = intent.getBooleanExtra("isEvCar",false);
            boolean isPhevCar = intent.getBooleanExtra("isPhevCar",false);
            commonList = controlInstance.getCommonList();
            wholeList = controlInstance.getWholeList();
            if (controlCarRmtCtrlItems != null) {
                List<VehicleControlBean> noDisplayList = new ArrayList<>();

                // A "0" field hides its commands: door lock hides 2 and 3, window hides 1 and
                // hazard hides 7. Id 6 is hidden only when car finder, headlight, horn and buzzer
                // are all "0".
                if ("0".equals(controlCarRmtCtrlItems.getDoorLock())) {
                    noDisplayList.add(new VehicleControlBean("2", "开锁"));
                    noDisplayList.add(new VehicleControlBean("3", "锁车"));
                }
                if ("0".equals(controlCarRmtCtrlItems.getWindow())) {
                    noDisplayList.add(new VehicleControlBean("1", "关窗"));
                }
                if ("0".equals(controlCarRmtCtrlItems.getCarfinder())
                        && "0".equals(controlCarRmtCtrlItems.getHeadLight())
                        && "0".equals(controlCarRmtCtrlItems.getHorn())
                        && "0".equals(controlCarRmtCtrlItems.getBuzzer())) {
                    noDisplayList.add(new VehicleControlBean("6", "寻车"));
                }
                if ("0".equals(controlCarRmtCtrlItems.getHazard())) {
                    noDisplayList.add(new VehicleControlBean("7", "关闭警告灯"));
                }
                // Only remote start and air-conditioning settings both "1" enable the air items.
                // Both "0", or a mix such as "1" with "0", hides 4 and 5 and disables them in both
                // adapters.
                if ("0".equals(controlCarRmtCtrlItems.getRemotestart())
                        && "0".equals(controlCarRmtCtrlItems.getAirConditioningSettings())) {
                    noDisplayList.add(new VehicleControlBean("4", "开空调"));
                    noDisplayList.add(new VehicleControlBean("5", "关空调"));
                    isAirEnable = false;
                } else if ("1".equals(controlCarRmtCtrlItems.getRemotestart())
                        && "1".equals(controlCarRmtCtrlItems.getAirConditioningSettings())) {
                    isAirEnable = true;
                } else {
                    noDisplayList.add(new VehicleControlBean("4", "开空调"));
                    noDisplayList.add(new VehicleControlBean("5", "关空调"));
                    isAirEnable = false;
                }
                commonOperationAdapter.setAirEnable(isAirEnable);
                wholeOperationAdapter.setAirEnable(isAirEnable);
                // Id 9 needs both air flags set to "1" and an EV or PHEV car; for example, a car
                // that is neither, with both flags "1", still hides it. Id 8 is hidden for any car
                // that is neither EV nor PHEV.
                if(!("1".equals(controlCarRmtCtrlItems.getRemotestart())&&"1".equals(controlCarRmtCtrlItems.getAirConditioningSettings()))
                    ||(!isEvCar&&!isPhevCar)){
                    noDisplayList.add(new VehicleControlBean("9","预约空调"));
                }

                if(!isEvCar&&!isPhevCar){
                    noDisplayList.add(new VehicleControlBean("8","立即充电"));
                }
                // The same hide list is applied to both lists, so a hidden command appears in
                // neither.
                removeNoDisplayList(commonList,noDisplayList);
                removeNoDisplayList(wholeList,noDisplayList);
            }
            if (commonList.size() > 0) {
                mDataBinding.tvCommonReminder.setVisibility(View.VISIBLE);
                mDataBinding.linNoControl.setVisibility(View.INVISIBLE);
            } else {
                mDataBinding.tvCommonReminder.setVisibility(View.GONE);
                mDataBinding.linNoControl.setVisibility(View.VISIBLE);
            }
            commonOperationAdapter.setList(commonList);
            wholeOperationAdapter.setList(wholeList);
        }
    }

    /**
     * Removes each element whose id equals any id in noList; for example, ids [1,4,6] with noList
     * ids [4,5] leave [1,6]. Removal happens on a copy while the original is walked by index, so
     * positions never shift mid-loop. The result is copied back into lists in place, so the
     * caller's reference stays valid.
     */
    private void removeNoDisplayList(List<VehicleControlBean> lists,List<VehicleControlBean> noList) {
        List<VehicleControlBean> controlBeans = new ArrayList<>(lists);
        for(int i = 0;i<lists.size();i++){
            for(int j=0;j<noList.size();j++){
                if(noList.get(j).getId().equals(lists.get(i).getId())){
                    controlBeans.remove(lists.get(i));
                }
            }
        }
        lists.clear();
        lists.addAll(controlBeans);
    }

    /**
     * Appends id 8 to controlList unless an item with that id is already there, so repeated calls
     * add it at most once.
     */
    private void addRemoteCharging() {
        boolean isChargingExist = false;
        Iterator<VehicleControlBean> iterator = controlList.iterator();
        while (iterator.hasNext()) {
            VehicleControlBean controlBean = iterator.next();
            String id = controlBean.getId();
            if ("8".equals(id)) {
                isChargingExist = true;
                break;
            }
        }
        if(!isChargingExist){
            controlList.add(new VehicleControlBean("8","立即充电"));
        }

    }

    //预约空调是否放入可供显示的控制选项
    private synchronized void addAirReservation() {
        // Same check-then-add as addRemoteCharging, for id 9, so controlList holds id 9 at most
        // once after any number of calls.
        boolean isReservationExist = false;
        for (VehicleControlBean controlBean : controlList) {
            String id = controlBean.getId();
            if ("9".equals(id)) {
                isReservationExist = true;
                break;
            }
        }
        if(!isReservationExist){
            controlList.add(new VehicleControlBean("9","预约空调"));
        }
    }

    /**
     * A drag-only callback: the swipe flags are 0, so onSwiped has nothing to handle.
     */
    private ItemTouchHelper.Callback mCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            // A drag starts only through startDrag in the long-click listener, which checks edit
            // mode first.
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Grid layouts allow dragging in all four directions because neighbours also sit side
            // by side; any other layout allows vertical moves only.
            if (layoutManager instanceof GridLayoutManager) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            } else {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the item by swapping neighbours one step at a time, which keeps the order of
            // the items in between. For example, moving from 0 to 2 in [A,B,C,D] gives [B,A,C,D]
            // and then [B,C,A,D]. Only commonList changes, matching the grid this helper is
            // attached to, and returning true lets the drag continue.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(commonList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(commonList, i, i - 1);
                }
            }
            commonOperationAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle state highlights the held item; clearView resets the colour.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // A colour of 0 is fully transparent, which removes the drag highlight.
            viewHolder.itemView.setBackgroundColor(0);
            // RecyclerView throws if it is notified while computing a layout, so in that case the
            // full refresh is posted to run afterwards.
            if (mDataBinding.rvCommonOperation.isComputingLayout()) {
                mDataBinding.rvCommonOperation.post(new Runnable() {
                    @Override
                    public void run() {
                        commonOperationAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                commonOperationAdapter.notifyDataSetChanged();
            }
        }
    };

    private void addItemTouchHelper() {
        mDataBinding.rvCommonOperation.addOnItemTouchListener(new OnRecyclerItemClickListener(mDataBinding.rvCommonOperation) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Long press only starts a drag, with a 70 ms vibration, in edit mode.
                // mItemTouchHelper is assigned below and is only read when a long press occurs.
                if (isEditStats) {
                    mItemTouchHelper.startDrag(vh);

                    Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }
            }
        });

        mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(mDataBinding.rvCommonOperation);
    }

    private CommonOperationAdapter.OnClickListener commonOperationListener = new CommonOperationAdapter.OnClickListener() {
        @Override
        public void gotoConfigure(String id) {
            if (id != null) {
                gotoActivity(id);
            }
        }

        @Override
        public void cancelOperation(int itemPosition) {
            // The item is read before it is removed and goes to the front of the pool. When common
            // becomes empty, the no-control hint replaces the reminder.
            VehicleControlBean controlBean = commonList.get(itemPosition);
            wholeList.add(0, controlBean);
            wholeOperationAdapter.setList(wholeList);
            commonList.remove(itemPosition);
            commonOperationAdapter.setList(commonList);
            if (commonList.size() == 0) {
                mDataBinding.linNoControl.setVisibility(View.VISIBLE);
                mDataBinding.tvCommonReminder.setVisibility(View.GONE);
            }
        }

        @Override
        public void guideDismiss() {
            // Disables the air items, then repeats initData's cache restore, rebuilds the lists
            // and asks the server again. setControlList sets air enablement again only when
            // capability info exists and isFirst is false. So the false set here stays only when
            // defaults are shown or no capabilities are known.
            commonOperationAdapter.setAirEnable(false);
            wholeOperationAdapter.setAirEnable(false);
            if(dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.VEHICLE_CONTROL_VEHICLEINFO)){
                String vehicleInfoStr = dataBaseHelper.getData(userGuid,vin,DataBaseHelper.VEHICLE_CONTROL_VEHICLEINFO);
                controlCarRmtCtrlItems = JSONObject.parseObject( vehicleInfoStr ,ControlCarRmtCtrlItems.class );
                if(dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.CONTROLNO)){
                    String controlNoStr = dataBaseHelper.getData(userGuid,vin,DataBaseHelper.CONTROLNO);
                    controlInstance.setCommonStr(controlNoStr);
                    commonList = controlInstance.getCommonList();
                }
            }else {
                isFirst = true;
            }
            setControlList();
            mViewModel.requestControlCarSet();
        }
    };

    private WholeOperationAdapter.OnClickListener wholeOperationListener = new WholeOperationAdapter.OnClickListener() {
        @Override
        public void gotoConfigure(String id) {
            if (id != null) {
                gotoActivity(id);
            }
        }

        @Override
        public void addOperation(int itemPosition) {
            // Appends to the end of common and removes from the pool. The position comes from the
            // pool adapter, so it must index wholeList in its current state.
            VehicleControlBean controlBean = wholeList.get(itemPosition);
            commonList.add(controlBean);
            commonOperationAdapter.setList(commonList);
            wholeList.remove(itemPosition);
            wholeOperationAdapter.setList(wholeList);
            if (commonList.size() > 0) {
                mDataBinding.tvCommonReminder.setVisibility(View.VISIBLE);
                mDataBinding.linNoControl.setVisibility(View.INVISIBLE);
            }
        }
    };

    private void gotoActivity(String id) {
        // Opens a screen only for id 6, ids 4 and 5, or id 9; other ids do nothing. It also
        // returns early unless Utils.isFastClick() is true.
        if (Utils.isFastClick()) {
            switch (id) {
                case "6":
                    gotoVehicleSeek();
                    break;
                case "4":
                case "5":
                    // Air-conditioning settings open only while the capability check in
                    // setControlList has left air enabled.
                    if (isAirEnable) {
                        gotoAcSetting();
                    }
                    break;
                case "9":
                    gotoAcReservation();
                    break;
            }
        }

    }

    private void saveControl() {
        // Joins the common ids in their current order with commas and drops the trailing comma;
        // for example, ids 1, 3 and 6 become "1,3,6," and then "1,3,6". An empty list sends an
        // empty string.
        saveControlNo = new StringBuilder();
        for (VehicleControlBean controlBean : commonList) {
            saveControlNo.append(controlBean.getId()).append(",");
        }
        if(!"".equals(saveControlNo.toString())){
            String controlNo = saveControlNo.substring(0, saveControlNo.length() - 1);
            saveControlNo = new StringBuilder(controlNo);
        }
        // Edit mode ends as soon as the request is sent, before its result arrives; the field
        // keeps the sent string for the result observer.
        showLoading();
        mViewModel.saveControlCarSet( saveControlNo.toString() );
        isEditStats = false;
        setEditState(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vehicle_control;
    }

    //    设置编辑状态
    private void setEditState(boolean isEdit) {
        // Edit mode swaps the edit button for the save button, shows the two edit hints and
        // switches both adapters, keeping the buttons and adapters in step.
        mDataBinding.tvEditOperation.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mDataBinding.tvSaveOperation.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mDataBinding.tvControlReminder.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mDataBinding.textWholeOpration.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        commonOperationAdapter.setEditMode(isEdit);
        wholeOperationAdapter.setEditMode(isEdit);
    }

    //寻车
    private void gotoVehicleSeek() {
        startActivity(new Intent(VehicleControlActivity.this, VehicleSeekActivity.class));
    }

    //空调设置
    private void gotoAcSetting() {
        startActivity(new Intent(VehicleControlActivity.this, ACSettingActivity.class));
    }

    //预约空调设置
    private void gotoAcReservation() {
        startActivity(new Intent(VehicleControlActivity.this, ACReservationActivity.class));
    }
}
