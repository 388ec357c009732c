/*
 * Drives an air-conditioner settings screen with two parts: a temperature stepper clamped to
 * 18–29, and a row of up to four tab labels (seat heat, defrost, steering-wheel heat, seat
 * ventilation) paired with a ViewPager of matching child fragments. Vehicle capability flags come
 * either as AcSettingRmtCtrlItems JSON cached in DataBaseHelper under the user GUID and VIN, or
 * from the activity-scoped ACSettingViewModel's LiveData. initTab hides labels whose flags are all
 * "0" and builds the page list, then initTabBtnBack gives each visible label its page index. Label
 * clicks and page swipes keep the highlighting and the pager position in step, and each
 * temperature change is pushed to the view model.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Dimension;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.FragmentAirConditionerBinding;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.vehicle.base.BaseFragment;
import cn.renletor.starlink.vehicle.bean.AcSettingRmtCtrlItems;
import cn.renletor.starlink.vehicle.bean.AcSettingsInfo;
import cn.renletor.starlink.vehicle.ui.airconditioner.reservation.ACReservationSettingActivity;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;
import cn.renletor.starlink.vehicle.utils.TabAdapter;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * BaseFragment supplies mDataBinding and mViewModel for these type arguments. The fragment itself
 * handles clicks for the four tab labels once initTabBtnBack registers it.
 */
public class AirConditionerFragment extends BaseFragment<FragmentAirConditionerBinding, ACSettingViewModel> implements View.OnClickListener {
    /**
     * Child pages in the fixed order seat heat, defrost, steering-wheel heat, seat ventilation,
     * holding only those whose label stayed visible. It is null until initTab runs, and onClick
     * checks for that before switching pages.
     */
    private ArrayList<Fragment> fragments;
    private AcSettingRmtCtrlItems acSettingRmtCtrlItems;
    /**
     * Set once tabs have been built from any source, so initView and the two LiveData observers in
     * initData don't build them a second time.
     */
    private boolean isInitTab = false;
    /**
     * The cache handle and its lookup keys are assigned in initView and read in initData, so
     * initView must have run before initData.
     */
    private DataBaseHelper dataBaseHelper;
    private String userGuid;
    private String vin;
    /**
     * Host captured in onAttach. initData compares its simple class name to choose where the
     * starting temperature comes from.
     */
    private Activity activity;
    /**
     * Number of the four labels initTab hid, from 0 to 4. initTabBtnBack branches on it to assign
     * page indices and decide whether labels get click listeners.
     */
    private int unDisplayCount;
    /**
     * Page index each label opens when clicked. -1 means no index was assigned, so onClick and
     * setTabStatus ignore that label. For example, with seat heat hidden and the other three
     * shown, defrost is 0, steering-wheel heat 1 and ventilation 2.
     */
    private int tvSeatHeatPositon = -1;
    private int tvSeatVentilationPosition = -1;
    private int tvDefrostPosition = -1;
    private int tvSteerWheelHeatPosition = -1;
    /**
     * Number of individual seats or windows flagged "1" in each group. On the reservation screen a
     * count of 2 or more picks the taller pager height of 312 instead of 200.
     */
    private int seatHeatCount = 0;
    private int seatVentilationCount = 0;
    private int defrostCount = 0;

    @Override
    public void onAttach(Context context) {
        // Stored before the base attach so the reference is ready for initData. The host context
        // must be an Activity or this cast throws ClassCastException.
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_air_conditioner;
    }

    @Override
    protected void initView() {
        // If capability flags are already cached, the tabs are built right away from them, without
        // waiting for the view model to deliver data.
        dataBaseHelper = DataBaseHelper.getInstance(getActivity());
        userGuid = AppMain.getGBookUser().getUserGuid();
        vin = AppMain.getGBookUser().getVIN();
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
            mDataBinding.linearAcContainer.setVisibility(View.VISIBLE);
            String acInfo = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO);
            // fastjson maps the cached JSON text onto the capability bean whose string flags
            // initTab inspects.
            acSettingRmtCtrlItems = JSONObject.parseObject(acInfo,AcSettingRmtCtrlItems.class);
            initTab();
            //无论tab页是否展示，都设置为已初始化
            isInitTab = true;
        }
        /**
         * 切换温度
         */
        mDataBinding.imgAirAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps from whatever the label currently shows. A null or empty label makes the
                // click do nothing.
                if (mDataBinding.textAirTemperature.getText() != null && !"".equals(mDataBinding.textAirTemperature.getText().toString())) {
                    int temperature = Integer.parseInt(mDataBinding.textAirTemperature.getText().toString()) + 1;
                    // Upper clamp: at 29, 29 + 1 = 30 is pulled back to 29, so repeated presses
                    // stay at 29.
                    if (temperature > 29) {
                        temperature = 29;
                    }
                    mDataBinding.textAirTemperature.setText(String.valueOf(temperature));
                    // Red background for 25 through 29, blue otherwise. With the clamps the blue
                    // range is 18 through 24; the same rule is used in initAirTemperature.
                    if (temperature > 24 && temperature < 30) {
                        mDataBinding.imgAirBack.setImageResource(R.drawable.air_red);
                    } else {
                        mDataBinding.imgAirBack.setImageResource(R.drawable.air_blue);
                    }
                    // Stores the new value in the activity-scoped view model as a string, matching
                    // the label text.
                    mViewModel.setAirTemperature(String.valueOf(temperature));
                }
            }
        });

        mDataBinding.imgAirReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataBinding.textAirTemperature.getText() != null && !"".equals(mDataBinding.textAirTemperature.getText().toString())) {
                    int temperature = Integer.parseInt(mDataBinding.textAirTemperature.getText().toString()) - 1;
                    // Lower clamp: 18 - 1 = 17 is pulled back to 18, which shows the blue
                    // background.
                    if (temperature < 18) {
                        temperature = 18;
                    }
                    mDataBinding.textAirTemperature.setText(String.valueOf(temperature));
                    if (temperature > 24 && temperature < 30) {
                        mDataBinding.imgAirBack.setImageResource(R.drawable.air_red);
                    } else {
                        mDataBinding.imgAirBack.setImageResource(R.drawable.air_blue);
                    }
                    mViewModel.setAirTemperature(String.valueOf(temperature));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Only ACSettingActivity restores the last saved temperature from the cache, and the label
        // is left unchanged if none is saved. Any other host starts at "25", which shows red.
        if ("ACSettingActivity".equals(activity.getClass().getSimpleName())) {
            if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AIRTEMPERATURE)) {
                String temperatureStr = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.AIRTEMPERATURE);
                initAirTemperature(temperatureStr);
            }
        } else {
            initAirTemperature("25");
        }

        // mViewModel is null when initViewModel found no activity, and then neither observer is
        // registered.
        if (mViewModel != null) {
            // Bound to this fragment's lifecycle, so updates arrive only while the fragment is
            // started and stop when it is destroyed.
            mViewModel.getAcSettingInfoData().observe(this, getACSettingBean -> {
                if (getACSettingBean != null) {
                    // On the settings screen the server-provided temperature overwrites both the
                    // cache and the label, so initData restores it on the next visit.
                    if ("ACSettingActivity".equals(activity.getClass().getSimpleName())) {
                        AcSettingsInfo acSettingsInfo = getACSettingBean.getAcSettingsInfo();

                        if (acSettingsInfo != null) {
                            String temperature = acSettingsInfo.getAirTemperature();
                            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.AIRTEMPERATURE, temperature);
                            initAirTemperature(temperature);
                        }
                    }

                    // Tabs are built at most once. Cached flags take precedence over the bean's
                    // flags when both are present.
                    if (!isInitTab) {
                        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
                            mDataBinding.linearAcContainer.setVisibility(View.VISIBLE);
                            String acInfo = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO);
                            acSettingRmtCtrlItems = JSONObject.parseObject(acInfo,AcSettingRmtCtrlItems.class);
                            initTab();
                            //无论tab页是否展示，都设置为已初始化
                            isInitTab = true;
                        } else {
                            mDataBinding.linearAcContainer.setVisibility(View.VISIBLE);
                            // If the bean carries null items, initTab leaves the layout untouched
                            // apart from the container made visible just above.
                            acSettingRmtCtrlItems = getACSettingBean.getAcSettingRmtCtrlItems();
                            initTab();
                            //无论tab页是否展示，都设置为已初始化
                            isInitTab = true;
                        }
                    }
                }
            });

            // A reservation temperature is applied whatever the host is. Here tabs are built only
            // from cached flags, and only if no earlier path built them.
            mViewModel.getAcReservationTemperature().observe(this, temperature -> {
                if (temperature != null) {
                    initAirTemperature(temperature);
                    if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
                        if (!isInitTab) {
                            mDataBinding.linearAcContainer.setVisibility(View.VISIBLE);
                            String acInfo = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO);
                            acSettingRmtCtrlItems = JSONObject.parseObject(acInfo,AcSettingRmtCtrlItems.class);
                            initTab();
                            //无论tab页是否展示，都设置为已初始化
                            isInitTab = true;
                        }
                    }
                }
            });
        }
    }

    private void initTab() {
        if (acSettingRmtCtrlItems != null) {
            // A group is hidden only when every member flag equals "0". A null or any other value
            // keeps it shown, because "0".equals is false for them.
            if ("0".equals(acSettingRmtCtrlItems.getFrontDriverSeatHeater()) && "0".equals(acSettingRmtCtrlItems.getFrontPassEngerSeatHeater()) && "0".equals(acSettingRmtCtrlItems.getRearDriverSeatHeater()) && "0".equals(acSettingRmtCtrlItems.getRearPassEngerSeatHeater())) {
                //未激活
                mDataBinding.tvSeatHeat.setVisibility(View.GONE);
                unDisplayCount = unDisplayCount + 1;
            }

            // Ventilation has a master flag: "0" hides the label at once, otherwise the four seat
            // flags decide as they do for heating. Either branch adds at most one to
            // unDisplayCount.
            if ("0".equals(acSettingRmtCtrlItems.getVentilation())) {
                //不存在
                mDataBinding.tvSeatVentilation.setVisibility(View.GONE);
                unDisplayCount = unDisplayCount + 1;
            } else {
                if ("0".equals(acSettingRmtCtrlItems.getRearPassEngerSeatVentilation()) && "0".equals(acSettingRmtCtrlItems.getRearDriverSeatVentilation()) && "0".equals(acSettingRmtCtrlItems.getFrontPassEngerSeatVentilation()) && "0".equals(acSettingRmtCtrlItems.getFrontDriverSeatVentilation())) {
                    //未激活
                    mDataBinding.tvSeatVentilation.setVisibility(View.GONE);
                    unDisplayCount = unDisplayCount + 1;
                }
            }

            if ("0".equals(acSettingRmtCtrlItems.getFrontDefogger()) && "0".equals(acSettingRmtCtrlItems.getReatDefogger())) {
                //未激活
                mDataBinding.tvDefrost.setVisibility(View.GONE);
                unDisplayCount = unDisplayCount + 1;
            }

            if ("0".equals(acSettingRmtCtrlItems.getSteeringHeater())) {
                //未激活
                mDataBinding.tvSteerWheelHeat.setVisibility(View.GONE);
                unDisplayCount = unDisplayCount + 1;
            }

            // Page order here must match the indices set in initTabBtnBack, which give seat heat
            // the lowest index, then defrost, steering-wheel heat and ventilation.
            fragments = new ArrayList<>();
            if (mDataBinding.tvSeatHeat.getVisibility() == View.VISIBLE) {
                fragments.add(new SeatHeatFragment());
            }
            if (mDataBinding.tvDefrost.getVisibility() == View.VISIBLE) {
                fragments.add(new DefrostFragment());
            }
            if (mDataBinding.tvSteerWheelHeat.getVisibility() == View.VISIBLE) {
                fragments.add(new SteerWheelHeatFragment());
            }
            if (mDataBinding.tvSeatVentilation.getVisibility() == View.VISIBLE) {
                fragments.add(new SeatVentilationFragment());
            }
            // Runs after the visibility decisions because it reads both the label visibility and
            // unDisplayCount.
            initTabBtnBack();
            // Pages are managed by the child fragment manager, so they belong to this fragment
            // rather than to the host activity.
            TabAdapter tabAdapter = new TabAdapter(getChildFragmentManager(), fragments);
            mDataBinding.viewPager.setAdapter(tabAdapter);
            // Keeps the label selection in step when the user swipes between pages instead of
            // tapping labels.
            mDataBinding.viewPager.addOnPageChangeListener(new TabChangeListener());
            // Counts only flags equal to "1". For example, front driver and front passenger
            // heaters at "1" with both rear ones at "0" give seatHeatCount 2.
            if ("1".equals(acSettingRmtCtrlItems.getFrontDriverSeatHeater())) {
                seatHeatCount = seatHeatCount + 1;
            }
            if ("1".equals(acSettingRmtCtrlItems.getFrontPassEngerSeatHeater())) {
                seatHeatCount = seatHeatCount + 1;
            }
            if ("1".equals(acSettingRmtCtrlItems.getRearDriverSeatHeater())) {
                seatHeatCount = seatHeatCount + 1;
            }
            if ("1".equals(acSettingRmtCtrlItems.getRearPassEngerSeatHeater())) {
                seatHeatCount = seatHeatCount + 1;
            }

            if ("1".equals(acSettingRmtCtrlItems.getFrontDefogger())) {
                defrostCount = defrostCount + 1;
            }
            if ("1".equals(acSettingRmtCtrlItems.getReatDefogger())) {
                defrostCount = defrostCount + 1;
            }

            if ("1".equals(acSettingRmtCtrlItems.getFrontDriverSeatVentilation())) {
                seatVentilationCount = seatVentilationCount + 1;
            }
            if ("1".equals(acSettingRmtCtrlItems.getFrontPassEngerSeatVentilation())) {
                seatVentilationCount = seatVentilationCount + 1;
            }
            if ("1".equals(acSettingRmtCtrlItems.getRearDriverSeatVentilation())) {
                seatVentilationCount = seatVentilationCount + 1;
            }
            if ("1".equals(acSettingRmtCtrlItems.getRearPassEngerSeatVentilation())) {
                seatVentilationCount = seatVentilationCount + 1;
            }


            // The initial height follows seat heat because, when visible, seat heat is page 0. If
            // seat heat is hidden, all its flags were "0", so seatHeatCount is 0 and the height is
            // 200.
            if (getActivity() != null && getActivity() instanceof ACReservationSettingActivity) {
                if (seatHeatCount < 2) {
                    DisplayUtil.setPagerViewHeight(getActivity(), mDataBinding.viewPager, 200);
                } else {
                    DisplayUtil.setPagerViewHeight(getActivity(), mDataBinding.viewPager, 312);
                }
            }
        }
    }

    /**
     * Maps a swiped-to page index onto label selection. Only the selected state changes, not the
     * underline or text size that onClick sets.
     */
    private class TabChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // With at most four pages, only indices 0 to 3 are possible; any other value would
            // leave the selection untouched.
            switch (position) {
                case 0:
                    setTabStatus(0);
                    break;
                case 1:
                    setTabStatus(1);
                    break;
                case 2:
                    setTabStatus(2);
                    break;
                case 3:
                    setTabStatus(3);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    private void initTabBtnBack() {
        // One label left: it is highlighted but keeps index -1 and gets no click listener, since
        // the pager has only that one page.
        if (unDisplayCount == 3) {
            //只剩一个
            if (mDataBinding.tvSeatHeat.getVisibility() == View.VISIBLE) {
                mDataBinding.tvSeatHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                mDataBinding.tvSeatHeat.setTextSize(Dimension.SP, 18);
                mDataBinding.tvSeatHeat.setSelected(true);
            }
            if (mDataBinding.tvSeatVentilation.getVisibility() == View.VISIBLE) {
                mDataBinding.tvSeatVentilation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                mDataBinding.tvSeatVentilation.setTextSize(Dimension.SP, 18);
                mDataBinding.tvSeatVentilation.setSelected(true);
            }
            if (mDataBinding.tvDefrost.getVisibility() == View.VISIBLE) {
                mDataBinding.tvDefrost.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                mDataBinding.tvDefrost.setTextSize(Dimension.SP, 18);
                mDataBinding.tvDefrost.setSelected(true);
            }
            if (mDataBinding.tvSteerWheelHeat.getVisibility() == View.VISIBLE) {
                mDataBinding.tvSteerWheelHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                mDataBinding.tvSteerWheelHeat.setTextSize(Dimension.SP, 18);
                mDataBinding.tvSteerWheelHeat.setSelected(true);
            }

        } else if (unDisplayCount == 2) {
            //只剩两个
            if (mDataBinding.tvSeatHeat.getVisibility() == View.VISIBLE) {
                mDataBinding.tvSeatHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                mDataBinding.tvSeatHeat.setTextSize(Dimension.SP, 18);
                mDataBinding.tvSeatHeat.setSelected(true);
                // Two labels left: the first visible label in page order takes index 0 and is
                // highlighted, and the other takes 1. For example, defrost and ventilation shown
                // gives defrost 0 and ventilation 1.
                tvSeatHeatPositon = 0;
                if (mDataBinding.tvSeatVentilation.getVisibility() == View.VISIBLE) {
                    tvSeatVentilationPosition = 1;
                }
                if (mDataBinding.tvDefrost.getVisibility() == View.VISIBLE) {
                    tvDefrostPosition = 1;
                }
                if (mDataBinding.tvSteerWheelHeat.getVisibility() == View.VISIBLE) {
                    tvSteerWheelHeatPosition = 1;
                }
            } else if (mDataBinding.tvDefrost.getVisibility() == View.VISIBLE) {
                mDataBinding.tvDefrost.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                mDataBinding.tvDefrost.setTextSize(Dimension.SP, 18);
                mDataBinding.tvDefrost.setSelected(true);
                tvDefrostPosition = 0;
                if (mDataBinding.tvSteerWheelHeat.getVisibility() == View.VISIBLE) {
                    tvSteerWheelHeatPosition = 1;
                }
                if (mDataBinding.tvSeatVentilation.getVisibility() == View.VISIBLE) {
                    tvSeatVentilationPosition = 1;
                }
            } else if (mDataBinding.tvSteerWheelHeat.getVisibility() == View.VISIBLE) {
                mDataBinding.tvSteerWheelHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                mDataBinding.tvSteerWheelHeat.setTextSize(Dimension.SP, 18);
                mDataBinding.tvSteerWheelHeat.setSelected(true);
                tvSteerWheelHeatPosition = 0;
                if (mDataBinding.tvSeatVentilation.getVisibility() == View.VISIBLE) {
                    tvSeatVentilationPosition = 1;
                }
            }
        } else if (unDisplayCount == 1) {
            //只剩三个
            if (mDataBinding.tvSeatHeat.getVisibility() == View.GONE) {
                // Three labels left with seat heat hidden: defrost is the first page and is
                // highlighted, and indices follow page order defrost 0, steering wheel 1,
                // ventilation 2.
                mDataBinding.tvDefrost.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                mDataBinding.tvDefrost.setTextSize(Dimension.SP, 18);
                mDataBinding.tvDefrost.setSelected(true);
                tvSeatVentilationPosition = 2;
                tvDefrostPosition = 0;
                tvSteerWheelHeatPosition = 1;
            } else if (mDataBinding.tvSeatHeat.getVisibility() == View.VISIBLE) {
                mDataBinding.tvSeatHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                mDataBinding.tvSeatHeat.setTextSize(Dimension.SP, 18);
                mDataBinding.tvSeatHeat.setSelected(true);
            }

            // With seat heat visible, exactly one of these three checks matches the single hidden
            // label and sets the remaining indices in page order.
            if (mDataBinding.tvSteerWheelHeat.getVisibility() == View.GONE) {
                tvSeatHeatPositon = 0;
                tvSeatVentilationPosition = 2;
                tvDefrostPosition = 1;
            }

            if (mDataBinding.tvSeatVentilation.getVisibility() == View.GONE) {
                tvSeatHeatPositon = 0;
                tvDefrostPosition = 1;
                tvSteerWheelHeatPosition = 2;
            }

            if (mDataBinding.tvDefrost.getVisibility() == View.GONE) {
                tvSeatHeatPositon = 0;
                tvSeatVentilationPosition = 2;
                tvSteerWheelHeatPosition = 1;
            }
        } else if (unDisplayCount == 0) {
            // All four shown: indices 0 to 3 follow page order. Only the selected state marks seat
            // heat here; no underline or larger text is applied.
            mDataBinding.tvSeatHeat.setSelected(true);
            tvSeatHeatPositon = 0;
            tvSeatVentilationPosition = 3;
            tvDefrostPosition = 1;
            tvSteerWheelHeatPosition = 2;
            // Each label wraps its content and shares the row's leftover width by weights 4, 4, 2
            // and 5, so steering-wheel heat gets the largest share and defrost the smallest.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params1.weight = 4;
            mDataBinding.tvSeatHeat.setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params2.weight = 4;
            mDataBinding.tvSeatVentilation.setLayoutParams(params2);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params3.weight = 2;
            mDataBinding.tvDefrost.setLayoutParams(params3);
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params4.weight = 5;
            mDataBinding.tvSteerWheelHeat.setLayoutParams(params4);
        }
        // Click listeners are attached only when at least two labels remain. unDisplayCount of 3
        // or 4 leaves every label without one.
        if (unDisplayCount < 3) {
            mDataBinding.tvSeatHeat.setOnClickListener(this);
            mDataBinding.tvSeatVentilation.setOnClickListener(this);
            mDataBinding.tvDefrost.setOnClickListener(this);
            mDataBinding.tvSteerWheelHeat.setOnClickListener(this);
        }
    }

    @Override
    protected void initViewModel() {
        // Without an activity mViewModel stays unassigned, which initData checks before it
        // registers observers.
        if (getActivity() == null) {
            return;
        }
        // Activity scope makes this the same ACSettingViewModel instance the host and any other
        // fragment of that activity get from the provider.
        mViewModel = new ViewModelProvider(getActivity()).get(ACSettingViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        // Exposes the view model to the layout's binding expressions.
        mDataBinding.setViewModel(mViewModel);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_seat_heat:
                // An index of -1, or one past the end of the page list, means the label has no
                // page, so the click changes nothing.
                if (fragments != null && tvSeatHeatPositon >= 0) {
                    if (fragments.size() > 0 && tvSeatHeatPositon < fragments.size()) {
                        mDataBinding.viewPager.setCurrentItem(tvSeatHeatPositon);
                        // The clicked label gets the underline drawable and 18sp text. The other
                        // three lose the drawable (resource 0) and drop to 16sp.
                        mDataBinding.tvSeatHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                        mDataBinding.tvSeatVentilation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvSteerWheelHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvDefrost.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvSeatHeat.setTextSize(Dimension.SP, 18);
                        mDataBinding.tvSeatVentilation.setTextSize(Dimension.SP, 16);
                        mDataBinding.tvSteerWheelHeat.setTextSize(Dimension.SP, 16);
                        mDataBinding.tvDefrost.setTextSize(Dimension.SP, 16);
                        // Reservation screen only: the height follows how many seats have heating,
                        // 200 for fewer than two and 312 otherwise.
                        if (getActivity() != null && getActivity() instanceof ACReservationSettingActivity) {

                            if (seatHeatCount < 2) {
                                DisplayUtil.setPagerViewHeight(getActivity(), mDataBinding.viewPager, 200);
                            } else {
                                DisplayUtil.setPagerViewHeight(getActivity(), mDataBinding.viewPager, 312);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_seat_ventilation:
                if (fragments != null && tvSeatVentilationPosition >= 0) {
                    if (fragments.size() > 0 && tvSeatVentilationPosition < fragments.size()) {
                        mDataBinding.viewPager.setCurrentItem(tvSeatVentilationPosition);
                        mDataBinding.tvSeatHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvSeatVentilation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                        mDataBinding.tvSteerWheelHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvDefrost.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvSeatHeat.setTextSize(Dimension.SP, 16);
                        mDataBinding.tvSeatVentilation.setTextSize(Dimension.SP, 18);
                        mDataBinding.tvSteerWheelHeat.setTextSize(Dimension.SP, 16);
                        mDataBinding.tvDefrost.setTextSize(Dimension.SP, 16);
                        if (getActivity() != null && getActivity() instanceof ACReservationSettingActivity) {
                            // Same height rule, driven by the number of ventilated seats.
                            if (seatVentilationCount < 2) {
                                DisplayUtil.setPagerViewHeight(getActivity(), mDataBinding.viewPager, 200);
                            } else {
                                DisplayUtil.setPagerViewHeight(getActivity(), mDataBinding.viewPager, 312);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_defrost:
                if (fragments != null && tvDefrostPosition >= 0) {
                    if (fragments.size() > 0 && tvDefrostPosition < fragments.size()) {
                        mDataBinding.viewPager.setCurrentItem(tvDefrostPosition);
                        mDataBinding.tvSeatHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvSeatVentilation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvSteerWheelHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvDefrost.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                        mDataBinding.tvSeatHeat.setTextSize(Dimension.SP, 16);
                        mDataBinding.tvSeatVentilation.setTextSize(Dimension.SP, 16);
                        mDataBinding.tvSteerWheelHeat.setTextSize(Dimension.SP, 16);
                        mDataBinding.tvDefrost.setTextSize(Dimension.SP, 18);
                        if (getActivity() != null && getActivity() instanceof ACReservationSettingActivity) {
                            // Same height rule, driven by the number of front and rear defoggers
                            // flagged "1".
                            if (defrostCount < 2) {
                                DisplayUtil.setPagerViewHeight(getActivity(), mDataBinding.viewPager, 200);
                            } else {
                                DisplayUtil.setPagerViewHeight(getActivity(), mDataBinding.viewPager, 312);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_steer_wheel_heat:
                if (fragments != null && tvSteerWheelHeatPosition >= 0) {
                    if (fragments.size() > 0 && tvSteerWheelHeatPosition < fragments.size()) {
                        mDataBinding.viewPager.setCurrentItem(tvSteerWheelHeatPosition);
                        mDataBinding.tvSeatHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvSeatVentilation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvSteerWheelHeat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_black);
                        mDataBinding.tvDefrost.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mDataBinding.tvSeatHeat.setTextSize(Dimension.SP, 16);
                        mDataBinding.tvSeatVentilation.setTextSize(Dimension.SP, 16);
                        mDataBinding.tvSteerWheelHeat.setTextSize(Dimension.SP, 18);
                        mDataBinding.tvDefrost.setTextSize(Dimension.SP, 16);
                        if (getActivity() != null && getActivity() instanceof ACReservationSettingActivity) {
                            // Steering-wheel heat has no count, so this page always uses the 200
                            // height.
                            DisplayUtil.setPagerViewHeight(getActivity(), mDataBinding.viewPager, 200);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 将温度同步到界面和viewmodel中
     *
     * @param temperatureStr 温度
     */
    private void initAirTemperature(String temperatureStr) {
        // Parses before touching the UI, so a non-numeric string throws before the label or view
        // model changes, and the exception is only printed. For example, "26" shows 26 on a red
        // background and stores "26" in the view model, while "abc" changes nothing.
        try {
            // A null or empty string is skipped silently, leaving the current label and view model
            // value in place.
            if (temperatureStr != null && !"".equals(temperatureStr)) {
                int temperature = Integer.parseInt(temperatureStr);
                mDataBinding.textAirTemperature.setText(temperatureStr);
                if (temperature > 24 && temperature < 30) {
                    mDataBinding.imgAirBack.setImageResource(R.drawable.air_red);
                } else {
                    mDataBinding.imgAirBack.setImageResource(R.drawable.air_blue);
                }
                mViewModel.setAirTemperature(temperatureStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void setTabStatus(int item) {
        // Finds the label whose assigned index equals item, checking seat heat, ventilation,
        // defrost and steering wheel in that order. A -1 index never matches, and if none matches
        // the previous selection stays.
        if (tvSeatHeatPositon >= 0 && tvSeatHeatPositon == item) {
            mDataBinding.tvSeatHeat.setSelected(true);
            mDataBinding.tvSeatVentilation.setSelected(false);
            mDataBinding.tvDefrost.setSelected(false);
            mDataBinding.tvSteerWheelHeat.setSelected(false);
        } else if (tvSeatVentilationPosition >= 0 && tvSeatVentilationPosition == item) {
            mDataBinding.tvSeatHeat.setSelected(false);
            mDataBinding.tvSeatVentilation.setSelected(true);
            mDataBinding.tvDefrost.setSelected(false);
            mDataBinding.tvSteerWheelHeat.setSelected(false);
        } else if (tvDefrostPosition >= 0 && tvDefrostPosition == item) {
            mDataBinding.tvSeatHeat.setSelected(false);
            mDataBinding.tvSeatVentilation.setSelected(false);
            mDataBinding.tvDefrost.setSelected(true);
            mDataBinding.tvSteerWheelHeat.setSelected(false);
        } else if (tvSteerWheelHeatPosition >= 0 && tvSteerWheelHeatPosition == item) {
            mDataBinding.tvSeatHeat.setSelected(false);
            mDataBinding.tvSeatVentilation.setSelected(false);
            mDataBinding.tvDefrost.setSelected(false);
            mDataBinding.tvSteerWheelHeat.setSelected(true);
        }
    }
}
