/*
 * Keeps two byte blobs per vehicle in one in-memory map, the vehicle status and a list of keys to
 * delete, each stored under vehicleId plus a fixed suffix. Puts ignore an empty vehicleId and
 * store null as an empty array, and the byte getters return an empty array when nothing is stored,
 * so they never return null. getNeedDelKeyList parses the stored delete list into hex strings. The
 * single instance is created lazily with double-checked locking.
 */
package com.quariria.key.business.connect;

import android.text.TextUtils;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VehicleCache {

    private static volatile VehicleCache instance;

    /**
     * Both kinds of data share this map and the suffix keeps them apart; for example, vehicle ABC
     * uses the keys ABCstatus and ABCneedDel.
     */
    private HashMap<String, byte[]> cache = new HashMap<>();

    private VehicleCache() {

    }

    private static final String STATUS = "status";
    private static final String KEY_NEED_DEL = "needDel";

    /**
     * 存储车辆byte信息
     *
     * @param vehicleId key
     * @param status    信息
     */
    public final void putStatus(String vehicleId, byte[] status) {
        if (TextUtils.isEmpty(vehicleId)) {
            return;
        }
        if (null == status) {
            status = new byte[0];
        }
        this.cache.put(vehicleId + STATUS, status);
    }

    /**
     * 获取车辆信息
     *
     * @param vehicleId key
     * @return 车辆信息，不存在时为空数组
     */
    public final byte[] getStatus(String vehicleId) {
        byte[] result = new byte[0];
        if (TextUtils.isEmpty(vehicleId)) {
            return result;
        }
        byte[] temp = null;
        if (this.cache.containsKey(vehicleId + STATUS)) {
            temp = this.cache.get(vehicleId + STATUS);
        }
        if (null != temp) {
            result = temp;
        }
        return result;
    }

    /**
     * 存储需要删除的钥匙列表
     *
     * @param vehicleId vehicleId
     * @param bleData   val
     */
    public final void putNeedDelKeys(String vehicleId, byte[] bleData) {
        if (TextUtils.isEmpty(vehicleId)) {
            return;
        }
        if (null == bleData) {
            bleData = new byte[0];
        }

        String key = vehicleId + KEY_NEED_DEL;
        LogUtils.i("VehicleCache", "存储需要删除的钥匙列表Key == " + key + ",keys:" + ByteTools.hexBytes2String(bleData));
        this.cache.put(key, bleData);
    }

    /**
     * 获取本地需要删除的列表
     *
     * @param vehicleId 车辆id
     * @return 原始数据，不存在时为空数组
     */
    public final byte[] getNeedDelKeys(String vehicleId) {
        byte[] result = new byte[0];

        if (TextUtils.isEmpty(vehicleId)) {
            return result;
        }
        String key = vehicleId + KEY_NEED_DEL;
        byte[] temp = null;
        if (this.cache.containsKey(key)) {
            temp = this.cache.get(key);
        }
        if (null != temp) {
            result = temp;
        }
        return result;
    }

    /**
     * 解析本地需要删除的钥匙列表
     *
     * @param vehicleId vehicleId
     * @return 钥匙的十六进制字符串列表，数据不足时为 null
     */
    public final List<String> getNeedDelKeyList(String vehicleId) {

        byte[] localData = getNeedDelKeys(vehicleId);
        // Three bytes or fewer, including nothing stored, returns null rather than an empty list.
        if (localData != null && localData.length > 3) {
            LogUtils.i("VehicleCache", "从本地获取需要删除的钥匙列表是：" + ByteTools.hexBytes2String(localData));
            List<String> nativeNeedDels = new ArrayList<>();
            int pos = 0;
            // Each record is one byte, then a length read by ByteTools.getShort at offset pos+1,
            // then that many key bytes; for example, a length of 4 makes a 7-byte record and moves
            // pos from 0 to 7.
            while (true) {
                if (pos >= localData.length) {
                    break;
                }
                // A truncated header, a zero length or a length that runs past the end stops
                // parsing and returns the keys collected so far.
                if (pos + 3 > localData.length) {
                    LogUtils.e("VehicleCache", "获取本地待删除钥匙列表数据时，异常数据，");
                    break;
                }
                int keyLen = ByteTools.getShort(localData, pos + 1);
                if (keyLen == 0) {
                    //防止异常数据
                    LogUtils.e("VehicleCache", "获取本地待删除钥匙列表数据时，异常数据，");
                    break;
                }
                if (keyLen < 0 || keyLen > localData.length - pos - 3) {
                    LogUtils.e("VehicleCache", "获取本地待删除钥匙列表数据时，异常数据，");
                    break;
                }
                byte[] key = new byte[keyLen];
                System.arraycopy(localData, pos + 3, key, 0, key.length);
                pos += 3 + key.length;
                nativeNeedDels.add(ByteTools.hexBytes2String(key));
            }
            return nativeNeedDels;

        } else return null;
    }

    /**
     * The volatile field and the second null check inside the lock keep two threads from each
     * creating an instance.
     */
    public static VehicleCache getInstance() {
        if (null == instance) {
            synchronized (VehicleCache.class) {
                if (null == instance) {
                    instance = new VehicleCache();
                }
            }
        }
        return instance;
    }
}
