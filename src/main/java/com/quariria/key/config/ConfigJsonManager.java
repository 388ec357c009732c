/*
 * Parses a JSON config into ConfigJsonCache. Then, for a client id, it picks the matching vehicle
 * entry and pushes that entry's command list into QuaririaCommandPool and its vehicle-info
 * regulation into VehicleInfoRegulation. updateConfig and checkConfigAppId read the cached config,
 * so loadConfigJson has to run first. An empty client id selects the first entry; otherwise the
 * entry whose model equals the id is chosen.
 */
package com.quariria.key.config;

import android.text.TextUtils;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.tool.JsonTool;
import com.quariria.key.config.vehiclecommand.QuaririaCommandPool;
import com.quariria.key.config.vehiclecommand.bean.CommandBean;
import com.quariria.key.config.vehiclecommand.bean.JsonConfigResponse;
import com.quariria.key.config.vehiclecommand.bean.VehicleItemBean;
import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;
import com.quariria.key.config.vehicleinfo.convert.Regulation;

import java.util.ArrayList;

/**
 * Json Manager
 * initial and update config from json text
 */
public class ConfigJsonManager {

    /**
     * 载入配置文件
     *
     * @param jsonConfig raw json
     * @return true success, otherwise false
     */
    public static boolean loadConfigJson(String jsonConfig) {
        JsonConfigResponse config = JsonTool.deserialize(jsonConfig, JsonConfigResponse.class);

        // The cache is overwritten even when deserialization yields null, which replaces any
        // previously loaded config; the boolean result reports which case happened.
        ConfigJsonCache.get().setJsonConfig(config);
        return config != null;
    }

    /**
     * 初始化车控指令列表和车辆信息规则
     */
    public static void updateConfig(String clientId) {
        // The command list and the regulation are chosen independently, but both use the same
        // client-id rule.
        initVehicleCommand(clientId);
        initVehicleInfoRegulation(clientId);
    }

    /**
     * 检查json内的AppID是否与初始化时的AppID一致
     *
     * @param appId : 初始化时所使用的appid
     * @return ： 当json内的AppID为空，或与appId一致时 true，否则 false。
     */
    public static boolean checkConfigAppId(String appId) {
        // An empty app id in the config accepts any appId; otherwise appId must be non-null and
        // equal to it.
        return TextUtils.isEmpty(getConfigId()) || appId.equals(getConfigId());
    }


    /**
     * 初始化车控指令列表
     */
    private static void initVehicleCommand(String clientId) {
        // A null list becomes an empty one, so the pool is initialized even when no entry matched.
        ArrayList<CommandBean> list = getCommandList(clientId);
        if (list == null)
            list = new ArrayList<>();
        if (list.isEmpty()) {
            LogUtils.d(ConfigJsonManager.class, "解析的车控指令列表为空");
        }
        QuaririaCommandPool.getInstance().initCommand(list);
    }

    private static void initVehicleInfoRegulation(String clientId) {
        Regulation regulation = getRegulation(clientId);
        VehicleInfoRegulation.get().setRegulation(regulation);
    }

    /**
     * 获取车控指令列表
     */
    private static ArrayList<CommandBean> getCommandList(String clientId) {
        try {
            // Any exception here, including a missing cached config, is logged and turns into an
            // empty list. When no entry's model equals clientId, the loop falls through to the
            // same empty result.
            ArrayList<VehicleItemBean> list = ConfigJsonCache.get().getJsonConfig().getData();
            if (list.isEmpty())
                return new ArrayList<>();
            if (TextUtils.isEmpty(clientId)) {
                return list.get(0).getCommandList();
            } else {
                for (VehicleItemBean data : list) {
                    if (clientId.equals(data.getModel())) {
                        return data.getCommandList();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(ConfigJsonManager.class, new Throwable("车控指令解析错误"));
        }
        return new ArrayList<>();
    }

    /**
     * 获取ID，用以校验是否与初始化方法所传入的ID匹配
     */
    private static String getConfigId() {
        return ConfigJsonCache.get().getJsonConfig().getAppId();
    }

    /**
     * Uses the same selection as getCommandList, but returns null when the list is empty, nothing
     * matches, or reading fails; that null is then stored into VehicleInfoRegulation unchanged.
     */
    private static Regulation getRegulation(String clientId) {
        try {
            ArrayList<VehicleItemBean> list = ConfigJsonCache.get().getJsonConfig().getData();
            if (list.isEmpty())
                return null;
            if (TextUtils.isEmpty(clientId)) {
                return list.get(0).getVehicleInfo();
            } else {
                for (VehicleItemBean data : list) {
                    if (clientId.equals(data.getModel())) {
                        return data.getVehicleInfo();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(ConfigJsonManager.class, new Throwable("config id读取错误"));
        }
        return null;
    }
}
