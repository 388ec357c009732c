/*
 * Builds and dispatches the away-from-car warning for a vehicle from its cached status bytes, and
 * tracks ignition state. reportWarning turns the bytes from VehicleCache into warning items
 * through the configured regulation or, failing that, a plugin reached by reflection, and stops on
 * an empty list. With a connection listener set, it decodes the same bytes into named fields,
 * sends the items to AnalyticsReporter2 only when those fields meet every alarm condition, and
 * always passes them to the listener.
 */
package com.quariria.key.business.connect;

import com.quariria.key.alive.AliveCounter;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;
import com.quariria.key.config.vehicleinfo.convert.VehicleInfoConvertor;
import com.quariria.key.listener.ConnectionListenerHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 离车告警
 *
 */
public class AwayCarAlarm {

    /**
     * 上报离车告警
     */
    public final void reportWarning(String vehicleId) {
        // 由缓存的车辆状态数据解析告警项
        ArrayList<Integer> warnResult;
        // The regulation path is used only when a regulation exists and reports itself valid;
        // otherwise parseWarnItems decides.
        if (VehicleInfoRegulation.get().getRegulation() != null && VehicleInfoRegulation.get().getRegulation().isValid()) {
            warnResult = VehicleInfoConvertor.getWarnResult(VehicleCache.getInstance().getStatus(vehicleId), VehicleInfoRegulation.get().getRegulation());
        } else {
            warnResult = AwayCarAlarm.parseWarnItems(VehicleCache.getInstance().getStatus(vehicleId));
        }
        // An empty list ends the call before any listener or analytics step.
        if (warnResult.isEmpty()) {
            LogUtils.i(AwayCarAlarm.class, "无告警信息，不告警");
            return;
        } else {
            LogUtils.i("AwayCarAlarm", "离车告警信息：" + warnResult.toString());
        }
        for (int index = 0; index < warnResult.size(); index++) {
            if (warnResult.get(index) > 0) {
                warnResult.get(index);
            }
        }
        if (ConnectionListenerHolder.getInstance().getListener() != null) {
            byte[] rawData = VehicleCache.getInstance().getStatus(vehicleId);
            Map<String, Object> infoResult;
            // Missing or empty status leaves infoResult null, which makes every condition below
            // false: nothing goes to analytics, but the listener still gets the list.
            if (rawData == null || rawData.length == 0) {
                infoResult = null;
            } else {
                infoResult = VehicleInfoConvertor.convert(rawData, VehicleInfoRegulation.get().getRegulation());
            }
            boolean isValid = infoResult != null;
            // Each field used below must be present in the converted map as a nested map with an
            // Integer under value, or these expressions throw.
            boolean allParkingOff = isValid && ((Integer) ((Map) infoResult.get("DCTY")).get("value")) == 0 && ((Integer) ((Map) infoResult.get("DRCTY")).get("value")) == 0 && ((Integer) ((Map) infoResult.get("PCTY")).get("value")) == 0 && ((Integer) ((Map) infoResult.get("PRCTY")).get("value")) == 0;
            boolean ganging = isValid &&
                    ((Integer) ((Map) infoResult.get("DKEY_ENGST_STA")).get("value")) == 0;
            boolean liBack = isValid &&
                    ((Integer) ((Map) infoResult.get("ACC_IDT")).get("value")) == 0 && (((Integer) ((Map) infoResult.get("IGR_IDT")).get("value")) == 0 && ((Integer) ((Map) infoResult.get("IGP_IDT")).get("value")) == 0);
            // 任一车窗未关
            boolean window = isValid && ((Integer) ((Map) infoResult.get("PRCTY")).get("value")) == 0 && ((Integer) ((Map) infoResult.get("DRCTY")).get("value")) == 0 && ((Integer) ((Map) infoResult.get("PCTY")).get("value")) == 0 && ((Integer) ((Map) infoResult.get("DCTY")).get("value")) == 0 &&
                    (((Integer) ((Map) infoResult.get("LSWD")).get("value")) != 0 || ((Integer) ((Map) infoResult.get("LSWDR")).get("value")) != 0 || ((Integer) ((Map) infoResult.get("LSWP")).get("value")) != 0 || ((Integer) ((Map) infoResult.get("LSWPR")).get("value")) != 0);
            // Analytics needs all of: DCTY, DRCTY, PCTY and PRCTY at 0; DKEY_ENGST_STA at 0;
            // ACC_IDT, IGR_IDT and IGP_IDT at 0; and at least one of LSWD, LSWDR, LSWP or LSWPR
            // nonzero.
            if (!allParkingOff || !ganging || !liBack || !window) {
                LogUtils.d("AwayCarAlarm", "不满足告警条件，不推送到云平台");
            } else {
                LogUtils.d("AwayCarAlarm", "满足告警条件，推送到云平台");
                AnalyticsReporter2.init();
                AnalyticsReporter2.reportWarning(vehicleId, warnResult);
            }
            // The listener is called whether or not the alarm conditions held.
            ConnectionListenerHolder.getInstance().getListener().onReceiveVehicleWarning(vehicleId, warnResult);
        }
    }

    /**
     * 根据解析后的车身数据，更新当前车辆的点火状态
     */
    public static void updateIgnitionState(String vehicleId, HashMap<String, Object> info) {
        // Ignition counts as on when IGR_IDT or IGP_IDT equals 1; for example, IGR_IDT 0 with
        // IGP_IDT 1 gives on.
        boolean isIgnitionOn = (Integer) ((Map) info.get("IGR_IDT")).get("value") == 1 ||
                (Integer) ((Map) info.get("IGP_IDT")).get("value") == 1;

        // updateBleState runs only on an off-to-on change, because the stored flag is checked
        // before it is overwritten below.
        if (!AndroidReconnManager.getInstance().get(vehicleId).isIgOn() && isIgnitionOn) {
            AndroidReconnManager.getInstance().updateBleState(true, vehicleId);
        }
        AndroidReconnManager.getInstance().get(vehicleId).setIgOn(isIgnitionOn);
        ((Map) info.get("DKEY_ENGST_STA")).get("value");
        AndroidReconnManager.getInstance().get(vehicleId);
        // While ignition stays on, every update marks the vehicle alive again.
        if (AndroidReconnManager.getInstance().get(vehicleId).isIgOn()) {
            AliveCounter.getInstance().markAlive(vehicleId, true);
        }
    }

    /**
     * 解析告警信息
     *
     * @param vehicleState byte[]类型
     * @return ArrayList<Integer>类型
     */
    private static ArrayList<Integer> parseWarnItems(byte[] vehicleState) {
        if (vehicleState == null || vehicleState.length == 0) {
            LogUtils.e("AwayCarAlarm", "进行车身信息解析时，参数不全!!!");
            return new ArrayList<>();
        } else {
            try {
                // Looks up getWarnItemList(byte[]) on the plugin class by name at run time; any
                // exception, or a result that is not an ArrayList, yields an empty list.
                Class<?> clz = Class.forName("com.quariria.key.plugin.vehicle.VehicleManagerPlugin");
                Method method = null;
                method = clz.getDeclaredMethod("getWarnItemList", byte[].class);
                Object invoke = method.invoke(clz, vehicleState);
                if (invoke instanceof ArrayList) {
                    return (ArrayList<Integer>) invoke;
                }
            } catch (Exception e) {
                LogUtils.e("AwayCarAlarm", "反射获取车辆信息管理插件出错!!!" + e.toString());
            }
            return new ArrayList<>();
        }
    }

}
