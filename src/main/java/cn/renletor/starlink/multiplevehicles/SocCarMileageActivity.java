/*
 * Shows a vehicle's mileage, battery level and electric range, first from values cached per user
 * and VIN, then from four server responses. afterCreate reads userGuid and vin from the connected
 * user, fills the views through initCash, attaches observers to the view model's image, EV-info,
 * plate and mileage LiveData, and then fires the four requests. Each observer overwrites the
 * matching views and writes the new values back into DataBaseHelper, so the next visit starts from
 * them. initEvVehicleInfo is the single renderer for battery and range, shared by the cached path
 * and the network path.
 */
package cn.renletor.starlink.multiplevehicles;

import android.view.View;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivitySocCarmileageBinding;
import cn.renletor.starlink.multiplevehicles.model.SocCarMileageModel;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.vehicle.bean.ChargeInfo;
import cn.renletor.starlink.vehicle.bean.ContractAndEvInfoBean;
import cn.renletor.starlink.vehicle.bean.DrivingMonitorInfoItem;
import cn.renletor.starlink.vehicle.bean.DrivingMonitorInfoList;
import cn.renletor.starlink.vehicle.bean.EConnect;
import cn.renletor.starlink.vehicle.bean.UpdateTimeBean;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Screen bound to activity_soc_carmileage; it also acts as the click listener handed to the data
 * binding.
 */
public class SocCarMileageActivity extends MvBaseActivity<SocCarMileageModel, ActivitySocCarmileageBinding>
        implements View.OnClickListener {

    /**
     * 数据缓存
     */
    private DataBaseHelper dataBaseHelper;

    /**
     * userGuid and vin together key every cache read and write; both stay null when no connected
     * user exists at afterCreate.
     */
    private String userGuid;
    private String vin;
    /**
     * Holds the last plate shown, whether it came from the cache or from the server.
     */
    private String carNumber;

    /**
     * 事件点击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Only the back image is handled; clicks on any other view are ignored.
        if (view.getId() == R.id.img_soc_mileage_back) {
            finish();
        }
    }

    /**
     * 获取缓存数据从缓存获取并展示
     */
    private void initCash() {
        //status:车辆名称
        if (AppMain.getcarName() != null && !"".equals(AppMain.getcarName())) {
            // A car name that is null or empty shows "-" instead.
            viewDataBind.textSocMileageCartype.setText(AppMain.getcarName());
        } else {
            viewDataBind.textSocMileageCartype.setText("-");
        }

        //车牌号展示
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.CAR_NUMBER)) {
            // A cached plate takes priority over the VIN fallback below.
            carNumber = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.CAR_NUMBER);
            viewDataBind.textSocMileageLicenseplate.setText(carNumber);
        } else {
            //无车牌号则显示vin号后7位
            if (vin != null && vin.length() > 7) {
                // Fallback to the VIN's last seven characters, e.g. a 17-character VIN shows
                // indexes 10 to 16; a VIN of seven characters or fewer leaves the text as the
                // layout set it.
                viewDataBind.textSocMileageLicenseplate.setText(vin.substring(vin.length() - 7));
            }
        }

        //电车图片
        if(dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.IMAGE_URL)){
            String imageUrl = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.IMAGE_URL);
            // Using the current drawable as the placeholder keeps the old picture visible while
            // the cached URL loads, and dontAnimate skips the fade between them.
            Glide.with(SocCarMileageActivity.this).load(imageUrl)
                    .dontAnimate().placeholder(viewDataBind.imgSocMileageCarimg.getDrawable())
                    .into(viewDataBind.imgSocMileageCarimg);
        }

        //ODO里程
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.SOC_ODO)) {
            // The odometer is shown exactly as stored, with no unit or formatting added.
            String odo = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.SOC_ODO);//ODO里程
            viewDataBind.textSocMileageAllmileage.setText(odo);
        } else {
            viewDataBind.textSocMileageAllmileage.setText("-");
        }

        //电池余量
        //插头状态
        String chargePlugStatus = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.Charge_PlugStatus);
        //充电残余量
        String chargeRemainingAmount = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount);
        //关闭空调行驶距离、开启空调行驶距离
        String evTravelableDistance = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.EvTravelableDistance);
        // These four keys are read without a haveData check, so whatever getData returns for a
        // missing key is passed on; initEvVehicleInfo shows "-" for null or empty strings.
        String evDistanceAC = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.EV_Distance_AC);
        // Renders the cached battery and range so the screen has values before the EV-info
        // response arrives.
        initEvVehicleInfo(chargePlugStatus, chargeRemainingAmount, evTravelableDistance, evDistanceAC);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soc_carmileage;
    }

    @Override
    protected void afterCreate() {
        //页面点击事件回调
        viewDataBind.setOnClickListener(this);

        // Must be set before initCash and before any observer runs, since all of them read and
        // write through it.
        dataBaseHelper = DataBaseHelper.getInstance(this);

        //获取连接用户
        GBookUser gBookUser = AppMain.getGBookUser();
        // Without a connected user the cache lookups below run with null keys.
        if(gBookUser != null){
            userGuid = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        //从缓存获取数据并展示
        initCash();
        //获取车辆图像
        viewModel.getVehicleImageData().observe(this, vehicleImageBean -> {
            // The picture and its cache entry change only when the whole chain down to the URL is
            // non-null; otherwise the cached image stays.
            if (vehicleImageBean != null && vehicleImageBean.getMyCarPicture() != null && vehicleImageBean.getMyCarPicture().getImageUrl() != null) {
                //图片展示
                String imageUrl = vehicleImageBean.getMyCarPicture().getImageUrl();
                Glide.with(SocCarMileageActivity.this).load(imageUrl)
                        .dontAnimate().placeholder(viewDataBind.imgSocMileageCarimg.getDrawable())
                        .into(viewDataBind.imgSocMileageCarimg);
                //数据库存储
                dataBaseHelper.addData(userGuid, vin, DataBaseHelper.IMAGE_URL, imageUrl);
            }
        });

        //是否是电动车
        viewModel.getContractAndEvInfoData().observe(this, bean -> {
            // Null beans are ignored, so the cached EV values stay on screen.
            if (bean != null) {
                checkSinglePowerVehicle(bean);
            }
        });
        //获取车牌号
        viewModel.getVehicleNumberData().observe(this, vehicleNumberBean -> {
            // A server plate must be non-empty to replace the text and the cache; otherwise the
            // VIN fallback is shown and the cached plate is left untouched.
            if (vehicleNumberBean != null && vehicleNumberBean.getCarNumber() != null && !"".equals(vehicleNumberBean.getCarNumber())) {
                carNumber = vehicleNumberBean.getCarNumber();
                viewDataBind.textSocMileageLicenseplate.setText(carNumber);
                //数据库存储
                dataBaseHelper.addData(userGuid, vin, DataBaseHelper.CAR_NUMBER, carNumber);
            } else {
                //无车牌号则显示vin号后7位
                if (vin != null && vin.length() > 7) {
                    viewDataBind.textSocMileageLicenseplate.setText(vin.substring(vin.length() - 7));
                }
            }
        });

        //获取ODO
        viewModel.getUpdateTimeData().observe(this, updateTimeBean -> {
            // Null responses are skipped, leaving the cached odometer visible.
            if (updateTimeBean != null) {
                initMileage(updateTimeBean);
            }
        });

        //请求车牌号
        viewModel.requestVehicleNumber();
        //请求车辆图像
        viewModel.requestVehicleImage();
        //是否是电动车
        viewModel.requestContractAndEvInfo();
        //获取ODO
        viewModel.requestUpdateTime();
    }


    /**
     * 获取里程
     *
     * @param updateTimeBean
     */
    private void initMileage(UpdateTimeBean updateTimeBean) {
        //返回码以000结尾为成功
        if (updateTimeBean.getResult().getCode() != null && updateTimeBean.getResult().getCode().endsWith("000")) {
            // A result code ending in "000" counts as success, e.g. "0G1000"; for any other code
            // the views keep their cached values.
            if (updateTimeBean.getList() != null) {
                DrivingMonitorInfoList drivingMonitorInfoList = updateTimeBean.getList();
                if (drivingMonitorInfoList != null && drivingMonitorInfoList.getItemList() != null) {//获取数据
                    // The full item list is cached as JSON under OILINFO before the ODO item is
                    // picked out of it.
                    List<DrivingMonitorInfoItem> items = drivingMonitorInfoList.getItemList();
                    //存储数据
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.OILINFO, JSON.toJSONString(items));
                    for (DrivingMonitorInfoItem item : items) {
                        // Only items typed "ODO" update the odometer; if several match, the last
                        // one wins, and if none match the cached value stays.
                        if ("ODO".equals(item.getType())) {
                            if (item.getData() != null && !"".equals(item.getData())) {
                                viewDataBind.textSocMileageAllmileage.setText(item.getData());
                                //存储数据
                                if (!"".equals(item.getData())) {
                                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.SOC_ODO, item.getData());
                                }
                            } else {
                                //无数据
                                viewDataBind.textSocMileageAllmileage.setText("-");
                            }
                        }
                    }
                }
            } else {
                //无数据

            }
        } else {
            //无数据 Code为空
            if ("".equals(updateTimeBean.getResult().getCode())) {

            }
        }
    }

    /**
     * 判断是否是电动车
     *
     * @param bean ContractAndEvInfo
     */
    private void checkSinglePowerVehicle(ContractAndEvInfoBean bean) {
        EConnect eConnect = bean.getEConnect();
        // Only the exact code "0G1000" is processed; any other result leaves the cached EV values
        // on screen.
        if (bean.getResult() != null && "0G1000".equals(bean.getResult().getCode())) {
            if (eConnect != null) {
                // isEvCar is cached before the "1" check, so non-electric values are recorded as
                // well.
                String isEvCar = eConnect.getIsEvCar();
                //是否是电动车：1，电动车
                if (!"".equals(isEvCar)) {
                    //存储数据
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.ISEVCAR, isEvCar);
                    if ("1".equals(isEvCar)) {
                        //电动车返回成功
                        if (eConnect.getEml() != null && eConnect.getEml().getReturnCode() != null && eConnect.getEml().getReturnCode().endsWith("000")) {
                            if (eConnect.getEml() != null && eConnect.getEml().getVehicleInfo() != null && eConnect.getEml().getVehicleInfo().getChargeInfo() != null) {
                                ChargeInfo chargeInfo = eConnect.getEml().getVehicleInfo().getChargeInfo();
                                // The views are refreshed first; each field is then cached only
                                // when non-empty, so a partial response replaces just the keys it
                                // carries.
                                initEvVehicleInfo(chargeInfo.getChargePlugStatus(), chargeInfo.getChargeRemainingAmount(), chargeInfo.getEvTravelableDistance(), chargeInfo.getEvDistanceAC());
                                //存储数据
                                if (chargeInfo.getEvDistanceAC() != null && !"".equals(chargeInfo.getEvDistanceAC())) {
                                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.EV_Distance_AC, chargeInfo.getEvDistanceAC());
                                }
                                //存储数据
                                if (chargeInfo.getEvTravelableDistance() != null && !"".equals(chargeInfo.getEvTravelableDistance())) {
                                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.EvTravelableDistance, chargeInfo.getEvTravelableDistance());
                                }
                                //存储数据
                                if (chargeInfo.getChargePlugStatus() != null && !"".equals(chargeInfo.getChargePlugStatus())) {
                                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.Charge_PlugStatus, chargeInfo.getChargePlugStatus());
                                }
                                //存储数据
                                if (chargeInfo.getChargeRemainingAmount() != null && !"".equals(chargeInfo.getChargeRemainingAmount())) {
                                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount, chargeInfo.getChargeRemainingAmount());
                                }
                            } else {
                                //无数据处理
                            }
                        } else {//返回eml异常

                        }
                    } else if (eConnect.getEml() != null) {
                        //返回eml异常
                        if ("".equals(eConnect.getEml().getReturnCode())) {
                            //返回eml异常

                        }
                    } else {
                        //错误码

                    }
                } else {
                    //无数据

                }
            } else {//错误码

            }
        } else {//通信失败

            if (bean.getResult() != null) {
                //无数据 超时为空
                if ("".equals(bean.getResult().getCode())) {

                }
            }
        }
    }

    /**
     * 充电车展示
     *
     * @param chargePlugStatus        插头状态
     * @param chargeRemainingAmount   电池余量
     * @param evTravelableDistance    关闭空调——行驶里程
     * @param evDistanceConAirCononer 开启空调——行驶里程
     */
    public void initEvVehicleInfo(String chargePlugStatus, String chargeRemainingAmount, String evTravelableDistance, String evDistanceConAirCononer) {
        // Battery is parsed as an integer, e.g. "85" shows "85%"; "85.5" or "abc" throw
        // NumberFormatException, which is caught and shown as "-".
        if (chargeRemainingAmount != null && !"".equals(chargeRemainingAmount)) {
            //电池余量（chargeRemainingAmount），单位：％
            try {
                int changePower = Integer.parseInt(chargeRemainingAmount);
                viewDataBind.textSocMileageElectric.setText(changePower + "%");
            } catch (Exception e) {
                viewDataBind.textSocMileageElectric.setText("-");
            }
        } else {
            //无数据 为空
            viewDataBind.textSocMileageElectric.setText("-");
        }

        // Both distances are shown as the raw strings, with no parsing or units.
        if (evTravelableDistance != null && !"".equals(evTravelableDistance)) {
            viewDataBind.textSocMileageAiroff.setText(evTravelableDistance);
        } else {
            //无数据 为空
            viewDataBind.textSocMileageAiroff.setText("-");
        }

        if (evDistanceConAirCononer != null && !"".equals(evDistanceConAirCononer)) {
            viewDataBind.textSocMileageAiropen.setText(evDistanceConAirCononer);
        } else {
            //无数据 为空
            viewDataBind.textSocMileageAiropen.setText("-");
        }
    }
}
