/*
 * Shows a seat ventilation switch for each seat the vehicle supports, and keeps the four seat
 * states in step with an ACSettingViewModel shared with sibling fragments. Supported seats come
 * from capability flags, read first from the DataBaseHelper cache and otherwise from the view
 * model's AC setting info. setViewDisplay turns those flags into AirSeatBean rows for a grid. Seat
 * states arrive either as a four-character string (only when hosted by ACSettingActivity) or as an
 * Option. They are held in four char fields, copied into the beans, and written back to the view
 * model as one string. The chars must be set before setViewDisplay runs, because each new bean
 * copies its field's current value.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.FragmentSeatVentilationBinding;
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

/**
 * Receives switch toggles from AirSeatAdapter through onCheck, whose id is the bean's position id
 * rather than its index in the list.
 */
public class SeatVentilationFragment extends BaseFragment<FragmentSeatVentilationBinding, ACSettingViewModel> implements AirSeatAdapter.CheckBoxOnClickListener {

    /**
     * Seat states are '1' (on) or '0' (off), and each starts off. They are joined in driver,
     * co-pilot, rear left, rear right order to form the string sent to the view model.
     */
    private char drivingPosition = '0';
    private char copilot = '0';
    private char backRowLeft = '0';
    private char backRowRight = '0';
    /**
     * Holds rows for supported seats only, so a seat's index here differs from its position id
     * when an earlier seat is missing.
     */
    private List<AirSeatBean> beans;
    private AirSeatAdapter adapter;
    private Activity activity;
    private DataBaseHelper dataBaseHelper;
    private String userGuid, vin;
    /**
     * Set once a non-null capability object has built the grid, so the live-data observer does not
     * rebuild it from the cache again.
     */
    private boolean isInit = false;
    /**
     * Marks that initData has registered observers, so initView may register them again when no
     * capabilities are cached.
     */
    private boolean isCreated = false;
    private AcSettingRmtCtrlItems acSettingRmtCtrlItems;
    /**
     * Last Option received from the view model. It is reapplied in initView and kept current by
     * onCheck.
     */
    private Option optionSeatVentilation;

    @Override
    public void onAttach(Context context) {
        // Kept so the host activity's class name can decide whether stored ventilation strings
        // apply.
        activity = (Activity) context;
        super.onAttach(context);
    }

    /**
     * A null argument leaves beans empty and the grid untouched. A seat is listed only when its
     * flag equals "1"; a null or any other value hides it.
     */
    private void setViewDisplay(AcSettingRmtCtrlItems acSettingRmtCtrlItems) {
        beans = new ArrayList<>();
        if (acSettingRmtCtrlItems != null) {
            isInit = true;
            if ("1".equals(acSettingRmtCtrlItems.getFrontDriverSeatVentilation())) {
                AirSeatBean airSeatBean0 = new AirSeatBean();
                airSeatBean0.setImgId(R.drawable.sel_air_onoff);
                airSeatBean0.setName(R.string.driving_position);
                airSeatBean0.setState(drivingPosition);
                airSeatBean0.setPositionId(0);
                beans.add(airSeatBean0);
            }

            if ("1".equals(acSettingRmtCtrlItems.getFrontPassEngerSeatVentilation())) {
                AirSeatBean airSeatBean1 = new AirSeatBean();
                airSeatBean1.setImgId(R.drawable.sel_air_onoff);
                airSeatBean1.setName(R.string.text_copilot);
                airSeatBean1.setState(copilot);
                airSeatBean1.setPositionId(1);
                beans.add(airSeatBean1);
            }

            if ("1".equals(acSettingRmtCtrlItems.getRearDriverSeatVentilation())) {
                AirSeatBean airSeatBean2 = new AirSeatBean();
                airSeatBean2.setImgId(R.drawable.sel_air_onoff);
                airSeatBean2.setName(R.string.back_row_left);
                airSeatBean2.setState(backRowLeft);
                airSeatBean2.setPositionId(2);
                beans.add(airSeatBean2);
            }

            if ("1".equals(acSettingRmtCtrlItems.getRearPassEngerSeatVentilation())) {
                AirSeatBean airSeatBean3 = new AirSeatBean();
                airSeatBean3.setImgId(R.drawable.sel_air_onoff);
                airSeatBean3.setName(R.string.back_row_right);
                airSeatBean3.setState(backRowRight);
                airSeatBean3.setPositionId(3);
                beans.add(airSeatBean3);
            }

            GridLayoutManager gridLayoutManager;
            // Uses two columns for three or four seats and one column otherwise. For example,
            // driver and co-pilot only gives size 2 and a single column.
            if (beans.size() > 2) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            }

            mDataBinding.recyclerSeatVentilation.setLayoutManager(gridLayoutManager);
            adapter = new AirSeatAdapter(getActivity(), beans, this);
            mDataBinding.recyclerSeatVentilation.setAdapter(adapter);
        }
    }

    @Override
    protected void initView() {
        dataBaseHelper = DataBaseHelper.getInstance(getActivity());
        userGuid = AppMain.getGBookUser().getUserGuid();
        vin = AppMain.getGBookUser().getVIN();

        // Ventilation state is restored only under ACSettingActivity: from the view model if data
        // was already loaded, else from the database cache. This runs before setViewDisplay so the
        // new beans start with those states.
        if ("ACSettingActivity".equals(activity.getClass().getSimpleName())) {
            if (isDataInitiated) {
                if (mViewModel.getVentilationData() != null) {
                    initVentilation(mViewModel.getVentilationData());
                }
            } else {
                if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.VENTILATION)) {
                    String ventilation = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.VENTILATION);
                    if (ventilation != null){
                        initVentilation(ventilation);
                    }
                }
            }
        }

        // Cached capabilities build the grid at once. Without them, observers are registered again
        // if initData has already run, so the grid is built when the view model delivers data.
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
            acSettingRmtCtrlItems = JSONObject.parseObject(dataBaseHelper.getData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO), AcSettingRmtCtrlItems.class);
            setViewDisplay(acSettingRmtCtrlItems);
        } else {
            if (isCreated && mViewModel != null) {
                getSeatVentilationData();
            }
        }

        // Reapplies the last Option to the freshly built beans when data was already loaded.
        if (isDataInitiated) {
            if (optionSeatVentilation != null) {
                initCheckViews(optionSeatVentilation);
            }
        }

    }

    @Override
    protected void initData() {
        // Without a view model (no parent fragment or activity), nothing is observed and isCreated
        // stays false.
        if (mViewModel != null) {
            isCreated = true;
            getSeatVentilationData();
        }
        
    }

    private void getSeatVentilationData() {
        // Removing earlier observers first keeps repeated calls from initView and initData from
        // stacking duplicate callbacks.
        mViewModel.getAcSettingInfoData().removeObservers(this);
        mViewModel.getOptionData().removeObservers(this);
        mViewModel.getAcSettingInfoData().observe(this, getAcSettingInfoBean -> {
            if (getAcSettingInfoBean != null) {
                if ("ACSettingActivity".equals(activity.getClass().getSimpleName())) {
                    AcSettingsInfo acSettingsInfo = getAcSettingInfoBean.getAcSettingsInfo();
                    if (acSettingsInfo != null) {
                        String ventilation = acSettingsInfo.getVentilation();
                        if (ventilation != null){
                            initVentilation(ventilation);
                        }
                    }
                }

                // Cached capabilities win over the server's, and are applied here only if the grid
                // was not yet built. Without a cache, the received items rebuild the grid on every
                // update.
                if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
                    if (!isInit) {
                        acSettingRmtCtrlItems = JSONObject.parseObject(dataBaseHelper.getData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO), AcSettingRmtCtrlItems.class);
                        setViewDisplay(acSettingRmtCtrlItems);
                    }
                } else {
                    acSettingRmtCtrlItems = getAcSettingInfoBean.getAcSettingRmtCtrlItems();
                    setViewDisplay(acSettingRmtCtrlItems);
                }
            }
        });

        // Option values set the bean states and the seat chars of the seats shown.
        mViewModel.getOptionData().observe(this, option -> {
            if (option != null) {
                initCheckViews(option);
                optionSeatVentilation = option;
            }

        });
    }

    /**
     * Only seats present in beans get their char updated; hidden seats keep their previous char. A
     * flag of "1" maps to '1', and anything else, including null, maps to '0'.
     */
    private void initCheckViews(Option option) {
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                switch (beans.get(i).getPositionId()) {
                    case 0:
                        drivingPosition = "1".equals(option.getFrontDriverSeatVentilation()) ? '1' : '0';
                        beans.get(i).setState(drivingPosition);
                        break;
                    case 1:
                        copilot = "1".equals(option.getFrontPassengerSeatVentilation()) ? '1' : '0';
                        beans.get(i).setState(copilot);
                        break;
                    case 2:
                        backRowLeft = "1".equals(option.getRearDriverSeatVentilation()) ? '1' : '0';
                        beans.get(i).setState(backRowLeft);
                        break;
                    case 3:
                        backRowRight = "1".equals(option.getRearPassengerSeatVentilation()) ? '1' : '0';
                        beans.get(i).setState(backRowRight);
                        break;
                    default:
                        break;
                }
            }
        }

        // setList refreshes the rows when the grid already exists. Before that, the chars alone
        // carry the state into setViewDisplay.
        if (adapter != null) {
            adapter.setList(beans);
        }
    }

    @Override
    protected void initViewModel() {
        // Scoped to the parent fragment's activity so every fragment there shares one
        // ACSettingViewModel. It stays null when either the parent fragment or its activity is
        // missing.
        if (getParentFragment() != null) {
            if (getParentFragment().getActivity() != null) {
                mViewModel = new ViewModelProvider(getParentFragment().getActivity()).get(ACSettingViewModel.class);
            }
        }
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_seat_ventilation;
    }

    // One character per seat: driver, co-pilot, rear left, rear right
    private void initVentilation(String ventilation) {
        // Requires at least four characters, since a shorter string throws
        // ArrayIndexOutOfBoundsException. Extra characters are ignored.
        char[] ventiChar = ventilation.toCharArray();
        drivingPosition = ventiChar[0];
        copilot = ventiChar[1];
        backRowLeft = ventiChar[2];
        backRowRight = ventiChar[3];
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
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
                    default:
                        break;
                }
            }
        }

        if (adapter != null) {
            adapter.setList(beans);
        }

        if (mViewModel != null) {
            // Writes back the four chars, for example "1010" when the driver and rear left seats
            // are on.
            mViewModel.setVentilationData(String.valueOf(drivingPosition) + String.valueOf(copilot) + String.valueOf(backRowLeft) + String.valueOf(backRowRight));
        }
    }

    @Override
    public void onCheck(int id, boolean isCheck) {
        switch (id) {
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
            mViewModel.setVentilationData(String.valueOf(drivingPosition) + String.valueOf(copilot) + String.valueOf(backRowLeft) + String.valueOf(backRowRight));
        }

        // Updating the cached Option keeps a later initCheckViews from reverting the user's
        // toggles.
        if (mViewModel != null && optionSeatVentilation != null) {
            optionSeatVentilation.setFrontDriverSeatVentilation(String.valueOf(drivingPosition));
            optionSeatVentilation.setFrontPassengerSeatVentilation(String.valueOf(copilot));
            optionSeatVentilation.setRearDriverSeatVentilation(String.valueOf(backRowLeft));
            optionSeatVentilation.setRearPassengerSeatVentilation(String.valueOf(backRowRight));
        }

    }
}
