package com.quariria.key.business.init;

import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.config.ble.BlePeripheralProperty;

public class QuaririaConfigBusiness {

    /**
     * @param seconds offline usage time of the shared key
     * @return error code
     * 1010: sdk has not been securely initialized
     * 3000：invalid param
     */
    public static synchronized int setShareKeyOfflineUsageTime(int seconds) {
        if (!InitBusiness.isSecureInitialized()) {
            return 1010;
        }
        if (seconds < 0) {
            return 3000;
        }
        return 0;
    }

    /**
     * @return
     * 1010: sdk has not been securely initialized
     * 0: success
     */
    public static synchronized int enableProfileSetting(boolean options) {
        if (!InitBusiness.isSecureInitialized()) {
            return 1010;
        }
        return 0;
    }

    /**
     * @param property BLE Properties
     * @return error code
     * 1010: sdk has not been securely initialized
     * 3000：bleNamePrefix为空或最大包报文大小无效
     */
    public static synchronized int setBlePeripheralProperty(BlePeripheralProperty property) {
        if (!InitBusiness.isSecureInitialized()) {// 没有安全初始化
            return 1010;
        }
        if (TextUtils.isEmpty(property.getBleNamePrefix())) {
            return 3000;
        }
        if (property.getBleMtuSize() <= 0) {
            return 3000;
        }
        return 0;
    }

    /**
     * @param type RTC calibrate type
     * @return the error code: <br>
     * 1010:  sdk has not been securely initialized<br>
     * 0: success<br>
     */
    public static synchronized int setRtcCalibrateType(int type) {
        if (!InitBusiness.isSecureInitialized()) {
            return 1010;
        }
        return 0;
    }


}
