/*
 * Shows seat-heater switches for up to four seats in a RecyclerView grid. Their on/off state is
 * kept as a four-character code in the shared ACSettingViewModel, ordered driver, front passenger,
 * rear left, rear right. setViewDisplay builds one AirSeatBean per seat whose capability flag is
 * "1", taken from the record stored in DataBaseHelper or from live ViewModel data. Seat states
 * come from saved comma-separated settings, a bare four-character code or Option data. Each of
 * these rewrites the four char fields, then the beans. User taps arrive through onCheck, which
 * pushes the new code to setSeatHeatData.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.FragmentSeatHeatBinding;
import cn.renletor.starlink.vehicle.base.BaseFragment;
import cn.renletor.starlink.vehicle.bean.AcSettingRmtCtrlItems;
import cn.renletor.starlink.vehicle.bean.AcSettingsInfo;
import cn.renletor.starlink.vehicle.bean.AirSeatBean;
import cn.renletor.starlink.vehicle.bean.Option;
import cn.renletor.starlink.vehicle.ui.airconditioner.reservation.adapter.AirSeatAdapter;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SeatHeatFragment extends BaseFragment<FragmentSeatHeatBinding, ACSettingViewModel> implements AirSeatAdapter.CheckBoxOnClickListener {
    private List<AirSeatBean> beans;
    private AirSeatAdapter adapter;
    /**
     * Seat states as '1' or '0', joined in declaration order, so only driver and rear right on
     * gives "1001".
     */
    private char drivingPosition = '0', copilot = '0', backRowLeft = '0', backRowRight = '0';
    /**
     * isInit marks that the grid was built from capability data; isCreated marks that initData
     * found a ViewModel and subscribed, letting a later initView subscribe again.
     */
    private boolean isInit=false;
    private boolean isCreated = false;
    private AcSettingRmtCtrlItems acSettingRmtCtrlItems;
    private DataBaseHelper dataBaseHelper;
    private String userGuid, vin;
    private Activity activity;

    /**
     * Last Option received, kept so initView can reapply it after a rebuild and so onCheck can
     * write the user's choices back into it.
     */
    private Option optionSeatHeat;

    @Override
    public void onAttach(@NonNull Context context) {
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    protected void initView() {

        dataBaseHelper = DataBaseHelper.getInstance(getActivity());
        userGuid = AppMain.getGBookUser().getUserGuid();
        vin = AppMain.getGBookUser().getVIN();

        // Under ACSettingActivity only, states come from the ViewModel's code when the inherited
        // isDataInitiated flag is set, otherwise from saved settings in the database.
        if ("ACSettingActivity".equals(activity.getClass().getSimpleName())){
            if (isDataInitiated ){
                if (mViewModel.getSeatHeatData() != null){
                    // Before the grid exists beans is null and only the char fields change;
                    // setViewDisplay later reads them when it creates the beans, so the restored
                    // states still appear.
                    setAcSettings(mViewModel.getSeatHeatData());
                }
            }else {
                if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ACSETTINGS)) {
                    String acSettings = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.ACSETTINGS);
                    if (acSettings!=null){
                        initAcSettings(acSettings);
                    }
                }
            }

        }

        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
            String data = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO);
            acSettingRmtCtrlItems = JSONObject.parseObject(data, AcSettingRmtCtrlItems.class);
            setViewDisplay(acSettingRmtCtrlItems);
        }else {
            // Without a stored capability record the grid can only come from live data, so the
            // observers are registered again if initData already ran.
            if (isCreated && mViewModel != null) {
                getSeatHeatData();
            }
        }
        // Reapplies the cached Option because rebuilt beans start from the char fields, not from
        // the last Option.
        if (isDataInitiated && optionSeatHeat!=null){
            initCheckViews(optionSeatHeat);
        }

    }

    /**
     * beans is replaced on every call, even with a null record, and each bean's positionId (0 to
     * 3) ties it back to one char field.
     */
    private void setViewDisplay(AcSettingRmtCtrlItems acSettings) {
        beans = new ArrayList<>();
        if (acSettings != null) {
            isInit=true;
            String frontDriverSeatHeater = acSettings.getFrontDriverSeatHeater();
            if ("1".equals(frontDriverSeatHeater)) {
                AirSeatBean airSeatBean = new AirSeatBean();
                airSeatBean.setImgId(R.drawable.sel_air_onoff);
                airSeatBean.setName(R.string.driving_position);
                airSeatBean.setState(drivingPosition);
                airSeatBean.setPositionId(0);
                beans.add(airSeatBean);
            }
            String frontPassEngerSeatHeater = acSettings.getFrontPassEngerSeatHeater();
            if ("1".equals(frontPassEngerSeatHeater)) {
                AirSeatBean airSeatBean = new AirSeatBean();
                airSeatBean.setImgId(R.drawable.sel_air_onoff);
                airSeatBean.setName(R.string.text_copilot);
                airSeatBean.setState(copilot);
                airSeatBean.setPositionId(1);
                beans.add(airSeatBean);
            }
            String rearDriverSeatHeater = acSettings.getRearDriverSeatHeater();
            if ("1".equals(rearDriverSeatHeater)) {
                AirSeatBean airSeatBean = new AirSeatBean();
                airSeatBean.setImgId(R.drawable.sel_air_onoff);
                airSeatBean.setName(R.string.back_row_left);
                airSeatBean.setState(backRowLeft);
                airSeatBean.setPositionId(2);
                beans.add(airSeatBean);
            }
            String rearPassEngerSeatHeater = acSettings.getRearPassEngerSeatHeater();
            if ("1".equals(rearPassEngerSeatHeater)) {
                AirSeatBean airSeatBean = new AirSeatBean();
                airSeatBean.setImgId(R.drawable.sel_air_onoff);
                airSeatBean.setName(R.string.back_row_right);
                airSeatBean.setState(backRowRight);
                airSeatBean.setPositionId(3);
                beans.add(airSeatBean);
            }

            GridLayoutManager gridLayoutManager;
            // Three or four seats use two columns, one or two seats a single column; e.g. only the
            // two front seats gives one column of two rows.
            if (beans.size() > 2) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            }
            mDataBinding.recyclerSeatHeat.setLayoutManager(gridLayoutManager);

            // A new adapter is made on each build with this fragment as the tap listener, so
            // onCheck receives the taps.
            adapter = new AirSeatAdapter(getActivity(), beans, this);
            mDataBinding.recyclerSeatHeat.setAdapter(adapter);
        }
    }

    @Override
    protected void initData() {
        if (mViewModel != null) {
            isCreated = true;
            getSeatHeatData();
        }
    }

    private void getSeatHeatData() {
        // Clearing this fragment's observers first stops repeated calls from initData and initView
        // from stacking duplicate observers that would each handle every emission.
        mViewModel.getAcSettingInfoData().removeObservers(this);
        mViewModel.getOptionData().removeObservers(this);
        mViewModel.getAcSettingInfoData().observe(this, getAcSettingInfoBean -> {
            if (getAcSettingInfoBean != null) {
                if ("ACSettingActivity".equals(activity.getClass().getSimpleName())){
                    AcSettingsInfo acSettingsInfo = getAcSettingInfoBean.getAcSettingsInfo();
                    if (acSettingsInfo!=null){
                        String acSettings = acSettingsInfo.getAcSettings();
                        if (acSettings != null) {
                            initAcSettings(acSettings);
                        }
                    }
                }

                if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
                    String data = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO);
                    // With a stored record the grid is built at most once; without one, each
                    // emission rebuilds it from the live record.
                    if (!isInit){//设置一次画唯一面
                        acSettingRmtCtrlItems = JSONObject.parseObject(data, AcSettingRmtCtrlItems.class);
                        setViewDisplay(acSettingRmtCtrlItems);
                    }
                } else {
                    AcSettingRmtCtrlItems acSettings = getAcSettingInfoBean.getAcSettingRmtCtrlItems();
                    acSettingRmtCtrlItems = acSettings;
                    setViewDisplay(acSettingRmtCtrlItems);
                }
            }
        });

        mViewModel.getOptionData().observe(this, optionSeatHeat -> {
            if (optionSeatHeat != null) {
                // Cached before applying so initView and onCheck see the latest Option.
                this.optionSeatHeat=optionSeatHeat;
                initCheckViews(optionSeatHeat);
            }
        });
    }
    /**
     * Each existing bean takes its state from the matching Option flag: "1" gives '1', anything
     * else, including null, gives '0'. Seats with no bean keep their char field unchanged.
     */
    private void initCheckViews(Option optionSeatHeat){
        for (int i = 0; beans != null && i < beans.size(); i++) {
            switch (beans.get(i).getPositionId()) {
                case 0:
                    drivingPosition = "1".equals(optionSeatHeat.getFrontDriverSeatHeater()) ? '1' : '0';
                    beans.get(i).setState(drivingPosition);
                    break;
                case 1:
                    copilot = "1".equals(optionSeatHeat.getFrontPassengerSeatHeater()) ? '1' : '0';
                    beans.get(i).setState(copilot);
                    break;
                case 2:
                    backRowLeft = "1".equals(optionSeatHeat.getRearDriverSeatHeater()) ? '1' : '0';
                    beans.get(i).setState(backRowLeft);
                    break;
                case 3:
                    backRowRight = "1".equals(optionSeatHeat.getRearPassengerSeatHeater()) ? '1' : '0';
                    beans.get(i).setState(backRowRight);
                    break;
            }
        }
        // The adapter stays null until setViewDisplay has built the grid; after that it receives
        // the updated list.
        if (adapter != null) {
            adapter.setList(beans);
        }
    }

    @Override
    protected void initViewModel() {
        if (getParentFragment() != null && getParentFragment().getActivity() != null)
            mViewModel = new ViewModelProvider(getParentFragment().getActivity()).get(ACSettingViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_seat_heat;
    }

    /**
     * Expects at least four comma-separated fields, the fourth at least four characters long,
     * whose first four characters are the seat states in field order. A fourth field "1001000"
     * turns on driver and rear right.
     */
    private void initAcSettings(String acSettings) {
        String[] spitAcSettings = acSettings.split(",");
        String chars = spitAcSettings[3];
        char[] chars1 = chars.toCharArray();

        drivingPosition = chars1[0];
        copilot = chars1[1];
        backRowLeft = chars1[2];
        backRowRight = chars1[3];

        for (int i = 0; beans != null && i < beans.size(); i++) {
            switch (beans.get(i).getPositionId()) {
                case 0:
                    beans.get(i).setState(drivingPosition);
                    break;
                case 1:
                    beans.get(i).setState(copilot);
                    break;
                case 2:
                    beans.get(i).setState(backRowLeft);
                    break;
                case 3:
                    beans.get(i).setState(backRowRight);
                    break;
            }
        }
        if (adapter != null) {
            adapter.setList(beans);
        }

        // Pushes the restored code back so the ViewModel holds the same four characters the beans
        // show.
        if (mViewModel != null) {
            StringBuilder str = new StringBuilder(String.valueOf(drivingPosition));
            str.append(copilot);
            str.append(backRowLeft);
            str.append(backRowRight);
            mViewModel.setSeatHeatData(str.toString());
        }
    }
    /**
     * Works like initAcSettings but takes the bare four-character code that setSeatHeatData
     * receives; "0110" turns on front passenger and rear left.
     */
    private void setAcSettings(String acSettings) {
        char[] chars1 = acSettings.toCharArray();

        drivingPosition = chars1[0];
        copilot = chars1[1];
        backRowLeft = chars1[2];
        backRowRight = chars1[3];

        for (int i = 0; beans != null && i < beans.size(); i++) {
            switch (beans.get(i).getPositionId()) {
                case 0:
                    beans.get(i).setState(drivingPosition);
                    break;
                case 1:
                    beans.get(i).setState(copilot);
                    break;
                case 2:
                    beans.get(i).setState(backRowLeft);
                    break;
                case 3:
                    beans.get(i).setState(backRowRight);
                    break;
            }
        }
        if (adapter != null) {
            adapter.setList(beans);
        }

        if (mViewModel != null) {
            StringBuilder str = new StringBuilder(String.valueOf(drivingPosition));
            str.append(copilot);
            str.append(backRowLeft);
            str.append(backRowRight);
            mViewModel.setSeatHeatData(str.toString());
        }
    }
    @Override
    public void onCheck(int position, boolean isCheck) {
        // position is matched against the same seat ids 0 to 3 used for positionId; any other
        // value changes no field, but the unchanged code is still sent.
        switch (position) {
            case 0:
                drivingPosition = isCheck ? '1' : '0';
                break;
            case 1:
                copilot = isCheck ? '1' : '0';
                break;
            case 2:
                backRowLeft = isCheck ? '1' : '0';
                break;
            case 3:
                backRowRight = isCheck ? '1' : '0';
                break;
        }
        if (mViewModel != null) {
            StringBuilder str = new StringBuilder(String.valueOf(drivingPosition));
            str.append(copilot);
            str.append(backRowLeft);
            str.append(backRowRight);
            mViewModel.setSeatHeatData(str.toString());

        }
        // Writing the new states into the cached Option keeps a later initCheckViews from
        // restoring the values from before the tap.
        if (mViewModel != null && optionSeatHeat!=null){
            optionSeatHeat.setFrontDriverSeatHeater(String.valueOf(drivingPosition));
            optionSeatHeat.setFrontPassengerSeatHeater(String.valueOf(copilot));
            optionSeatHeat.setRearDriverSeatHeater(String.valueOf(backRowLeft));
            optionSeatHeat.setRearPassengerSeatHeater(String.valueOf(backRowRight));
        }
    }
}
