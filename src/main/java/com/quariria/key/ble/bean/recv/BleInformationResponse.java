/*
 * Decodes a device information reply into version strings, sync flags and packed device
 * attributes. byte2proto walks the payload as a run of entries, each a one-byte key, a two-byte
 * length read with ByteTools.getShort, and that many value bytes. It hands each entry to
 * parseValue, which switches on the key and fills the matching fields through their setters. Keys
 * other than 0x01 to 0x11 are skipped without notice, and a field whose key never arrives keeps
 * its default of null, 0 or false. isSuccess reports only whether the payload was non-empty, not
 * whether any entry was decoded.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(fields = @ProtocolFields)
public class BleInformationResponse extends BleBaseResponse {

    private static final String TAG = "BleInformationResponse";
    /**
     * 基本版本号
     */
    byte baseVersion;
    /**
     * 同步信息
     */
    int protoVersionState = 0;

    /**
     * Each ...VersionState field holds 1 or 0, set by isSynced from the key 0x02 entry: the first
     * eight come from its first byte at bit-string indexes 0 to 7, and the last four from its
     * second byte at indexes 0 to 3.
     */
    int mcuHardVersionState = 0;

    int mcuSoftVersionState = 0;

    int bleProVersionState = 0;

    int bleHardVersionState = 0;

    int bleSoftVersionState = 0;

    int bleBaseInfoVersionState = 0;

    int bleLocationVersionState = 0;

    int bleAntennaVersionState = 0;

    int seVersionState = 0;

    int securityVersionState = 0;

    int securityArithmeticVersionState = 0;

    public int getAntennaCount() {
        return antennaCount;
    }

    public void setAntennaCount(int antennaCount) {
        this.antennaCount = antennaCount;
    }

    /**
     * 车型数据
     */
    String calibrateMode;

    /**
     * Hex text of the first byte of the key 0x0F entry, or empty when that entry has no bytes.
     */
    String hardWearSupplier;

    /**
     * 校准天线数量
     */
    int antennaCount;

    private boolean isSuccess = false;

    public boolean isSuccess() {

        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * 协议版本
     */
    String protoVersion;

    /**
     * MCU固件版本
     */
    String mcuHardVersion;

    /**
     * MCU 软件版本
     */
    String mcuSoftVersion;

    /**
     * 蓝牙协议栈版本
     */
    String bleProVersion;

    /**
     * 蓝牙固件版本
     */
    String bleHardVersion;

    /**
     * 蓝牙软件版本
     */
    String bleSoftVersion;

    /**
     * 蓝牙基本属性
     */
    String bleBaseInfoVersion;

    /**
     * 蓝牙定位算法版本
     */
    String bleLocationVersion;

    /**
     * 蓝牙天线固件版本
     */
    String bleAntennaVersion;

    /**
     * SE 版本
     */
    String seVersion;

    /**
     * 安全组件版本
     */
    String securityVersion;

    /**
     * 安全算法套件
     */
    String securityArithmeticVersion;

    /**
     * 品番
     */
    String partNum;

    /**
     * First byte of the key 0x09 entry, sign-extended, so byte values from 0x80 up read as
     * negative.
     */
    int vehicleType;

    /**
     * 子车型是否有效
     */
    int subVehicleConnect;

    /**
     * 子车型信息
     */
    short subVehicleInfo;

    int advertisingType;

    int locationType;

    int profile;

    public int getLocationArithmeticType() {
        return locationArithmeticType;
    }

    public void setLocationArithmeticType(int locationArithmeticType) {
        this.locationArithmeticType = locationArithmeticType;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getCalibrateDataLength() {
        return calibrateDataLength;
    }

    public void setCalibrateDataLength(int calibrateDataLength) {
        this.calibrateDataLength = calibrateDataLength;
    }

    int locationArithmeticType;

    int vendorId;

    int calibrateDataLength;

    boolean isNeedSyncRtc;

    public boolean isNeedSyncRtc() {
        return isNeedSyncRtc;
    }

    public void setNeedSyncRtc(boolean needSyncRtc) {
        isNeedSyncRtc = needSyncRtc;
    }
    public int getSecurityArithmeticType() {
        return securityArithmeticType;
    }

    public void setSecurityArithmeticType(int securityArithmeticType) {
        this.securityArithmeticType = securityArithmeticType;
    }

    int securityArithmeticType;




    /**
     * 车型数据
     */
    String vehicleModel;


    /**
     * Entries are parsed in order, and a later entry with the same key overwrites the fields set
     * by an earlier one. retainByte and otherByte are not read here. The whole payload is first
     * logged as hex under a tag other than TAG.
     */
    @Override
    public void byte2proto(byte[] protoData, byte retainByte, String otherByte) throws BleFailure {
        LogUtils.i("ExchangeInfoBusiness", "protoData = " + ByteTools.hexBytes2String(protoData));

        if (protoData.length > 0) {
            // TLV entries: 1-byte key, 2-byte length, value
            int i = 0;
            // The loop goes on only while a key byte and at least one more byte remain. Example
            // with a four-byte payload whose length header reads 1: key at index 0, length from
            // indexes 1 and 2, one value byte at index 3, then i becomes 4 and the loop ends.
            while (i < protoData.length - 1) {
                byte key = protoData[i];
                i++;
                if (i + 2 > protoData.length) {
                    break;
                }
                short length = ByteTools.getShort(protoData, i);
                i = i + 2;
                // The header is read as a signed short, so raw values from 0x8000 up are negative;
                // such a length, or one longer than the bytes left, ends parsing before any copy,
                // and fields set by earlier entries are kept.
                if (length < 0 || length > protoData.length - i) {
                    break;
                }
                byte[] val = new byte[length];
                System.arraycopy(protoData, i, val, 0, length);
                i = i + length;
                // Each value gets its own array starting at index 0, so parseValue can read fixed
                // byte positions wherever the entry sat in the payload.
                parseValue(key, val);
            }

            setSuccess(true);
        } else {
            setSuccess(false);
        }
    }


    /**
     * Returns 1 when the character at index num of ByteTools.byte2Bits(key) is '1', else 0; which
     * physical bit an index means follows the bit order of that string. Callers here pass num from
     * 0 to 7.
     */
    private int isSynced(byte key, int num) {
        int i = 0;
        String bits = ByteTools.byte2Bits(key);
        if (bits.startsWith("1", num)) {
            i = 1;
        }
        return i;
    }

    /**
     * Logs each value as hex under a label, then stores it. Most version keys keep the whole value
     * as a hex string. Keys 0x01, 0x02, 0x09, 0x0A and 0x0E also read single bytes at fixed
     * indexes, so those entries must be long enough for the indexes they use, for instance six
     * bytes for 0x09; key 0x0F checks its length before each read.
     */
    private void parseValue(byte key, byte[] val) {
        String value = ByteTools.hexBytes2String(val);
        switch (key) {
            case 0x01:
                LogUtils.i(TAG, "业务版本:" + value);
                // Only the first byte is stored; any further bytes appear in the log only.
                byte result = val[0];
                setBaseVersion(result);
                break;
            case 0x02:
                LogUtils.i(TAG, "同步信息:" + value);
                // Twelve flags come from two bytes, so this entry needs at least two bytes.
                setProtoVersionState(isSynced(val[0], 0));
                setMcuHardVersionState(isSynced(val[0], 1));
                setMcuSoftVersionState(isSynced(val[0], 2));
                setBleProVersionState(isSynced(val[0], 3));
                setBleHardVersionState(isSynced(val[0], 4));
                setBleSoftVersionState(isSynced(val[0], 5));
                setBleBaseInfoVersionState(isSynced(val[0], 6));
                setBleLocationVersionState(isSynced(val[0], 7));

                setBleAntennaVersionState(isSynced(val[1], 0));
                setSeVersionState(isSynced(val[1], 1));
                setSecurityVersionState(isSynced(val[1], 2));
                setSecurityArithmeticVersionState(isSynced(val[1], 3));

                break;
            case 0x03:
                LogUtils.i(TAG, "通讯协议版本:" + value);
                setProtoVersion(value);
                break;
            case 0x04:
                LogUtils.i(TAG, "MCU 固件版本:" + value);
                setMcuHardVersion(value);
                break;
            case 0x05:
                LogUtils.i(TAG, "MCU 软件版本:" + value);
                setMcuSoftVersion(value);
                break;
            case 0x06:
                LogUtils.i(TAG, "蓝牙协议栈版本:" + value);
                setBleProVersion(value);
                break;
            case 0x07:
                LogUtils.i(TAG, "蓝牙固件版本:" + value);
                setBleHardVersion(value);
                break;
            case 0x08:
                LogUtils.i(TAG, "蓝牙软件版本:" + value);
                setBleSoftVersion(value);
                break;
            case 0x09:
                LogUtils.i(TAG, "蓝牙基本属性:" + value);
                setBleBaseInfoVersion(value);

                setVehicleType(val[0]);
                setSubVehicleConnect(val[1]);
                setSubVehicleInfo(ByteTools.getShort(val, 2));

                // Masking before the shift keeps the sign extension of a negative byte out of both
                // nibbles. Example: byte 4 of 0x35 gives advertisingType 3 and locationType 5, and
                // 0xB5 gives 11 and 5.
                setAdvertisingType((val[4]&0x00F0)>>4);
                setLocationType(val[4]&0x000F);
                // Profile and the RTC flag read the same low nibble of byte 5, so a nibble of 1
                // sets profile to 1 and isNeedSyncRtc to true, and any other nibble leaves the
                // flag false.
                setProfile(val[5]&0x000F);
                setNeedSyncRtc((val[5]&0x000F)==0x01);

                break;
            case 0x0A:
                LogUtils.i(TAG, "蓝牙定位算法版本:" + value);
                setBleLocationVersion(value);
                // Byte 1 is split into bit 0 for locationArithmeticType and bits 1 to 4 for
                // vendorId. Example 0x1B: bit 0 is 1, and 0x1B >> 1 is 0x0D, masked to 13.
                setLocationArithmeticType(val[1]&0x01);
                setVendorId((val[1]>>1) & 0x0f);

                // val[1] is a signed byte, so the arithmetic shift gives 0 only when its top three
                // bits are clear: 0x1B >> 5 is 0 and yields 32, while 0x20 gives 1 and 0x80 gives
                // -4, both yielding 0.
                setCalibrateDataLength(val[1]>>5 == 0 ? 32 : 0);


                break;
            case 0x0B:
                LogUtils.i(TAG, "蓝牙天线固件版本:" + value);
                setBleAntennaVersion(value);
                break;
            case 0x0C:
                LogUtils.i(TAG, "SE 版本:" + value);
                setSeVersion(value);
                break;
            case 0x0D:

                LogUtils.i(TAG, "安全组件版本:" + value);
                setSecurityVersion(value);
                break;
            case 0x0E:

                LogUtils.i(TAG, "安全算法套件:" + value);
                setSecurityArithmeticVersion(value);
                setSecurityArithmeticType(val[0]);
                break;
            case 0x0F:
                LogUtils.i(TAG, "车型数据:" + value);
                // The whole value is kept as hex in calibrateMode, and the substrings below treat
                // that string as two characters per byte.
                setCalibrateMode(value);
                if (val.length>2) {
                    // Skipping four characters drops the first two bytes, so for bytes 0A 04 11 22
                    // the model is the hex text of 11 22; with two bytes or fewer it is empty.
                    setVehicleModel(ByteTools.hexBytes2String(val).substring(4));
                } else {
                    setVehicleModel("");
                }
                if (val.length>0) {
                    setHardWearSupplier(ByteTools.hexBytes2String(val).substring(0,2));
                } else {
                    setHardWearSupplier("");
                }
                if (val.length>1) {
                    // Cast from a signed byte, so 0x04 gives 4 and 0x80 gives -128; the count is 0
                    // when the entry has fewer than two bytes.
                    setAntennaCount((int)val[1]);
                } else {
                    setAntennaCount(0x00);
                }


                break;
            case 0x10:
                LogUtils.d(TAG, "品番数据:" + value);
                setPartNum(value);
                break;
            case 0x11:
                LogUtils.d(TAG, "车端埋点数据:" + value);
                // This key is only logged, and no field changes. Bytes 0 to 13 each go out under
                // their own name, byte 14 and all after it go out under dummy, and names past the
                // end of a shorter value are skipped.
                printMCULog(value, "cntBaseInfo", 0);
                printMCULog(value, "bitErrorCode1", 1);
                printMCULog(value, "bitErrorCode2", 2);
                printMCULog(value, "cntConnected", 3);
                printMCULog(value, "cntDisConnected", 4);
                printMCULog(value, "bitReqError1", 5);
                printMCULog(value, "bitReqError2", 6);
                printMCULog(value, "bitReqError3", 7);
                printMCULog(value, "bitErrorLin", 8);
                printMCULog(value, "errUart", 9);
                printMCULog(value, "errSPI", 10);
                printMCULog(value, "bitErrorFlash", 11);
                printMCULog(value, "bitManage", 12);
                printMCULog(value, "bitRegister", 13);
                printMCULog(value, "dummy", 14);
                break;
        }


    }

    /**
     * length is used as a byte index into the hex string value. It returns when the index is at or
     * past the byte count, prints one byte as two characters for indexes below 14, and prints the
     * rest of the string from index 14. Example: with 6 bytes, or 12 characters, index 3 prints
     * characters 6 and 7, and index 6 prints nothing.
     */
    private void printMCULog(String value, String mcuLogName, int length) {
        if (length >= value.length() / 2) return;
        String valueString;
        if (length == 14) {
            valueString = value.substring(length << 1);
            LogUtils.d(TAG, mcuLogName + ":" + valueString);
        } else {
            valueString = value.substring(length << 1, (length << 1) + 2);
            LogUtils.d(TAG, mcuLogName + ":" + valueString);
        }
    }

    public byte getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(byte baseVersion) {
        this.baseVersion = baseVersion;
    }

    public int getProtoVersionState() {
        return protoVersionState;
    }

    public void setProtoVersionState(int protoVersionState) {
        this.protoVersionState = protoVersionState;
    }

    public int getMcuHardVersionState() {
        return mcuHardVersionState;
    }

    public void setMcuHardVersionState(int mcuHardVersionState) {
        this.mcuHardVersionState = mcuHardVersionState;
    }

    public int getMcuSoftVersionState() {
        return mcuSoftVersionState;
    }

    public String getHardWearSupplier() {
        return hardWearSupplier;
    }

    public void setHardWearSupplier(String hardWearSupplier) {
        this.hardWearSupplier = hardWearSupplier;
    }

    public void setMcuSoftVersionState(int mcuSoftVersionState) {
        this.mcuSoftVersionState = mcuSoftVersionState;
    }

    public int getBleProVersionState() {
        return bleProVersionState;
    }

    public void setBleProVersionState(int bleProVersionState) {
        this.bleProVersionState = bleProVersionState;
    }

    public int getBleHardVersionState() {
        return bleHardVersionState;
    }

    public void setBleHardVersionState(int bleHardVersionState) {
        this.bleHardVersionState = bleHardVersionState;
    }

    public int getBleSoftVersionState() {
        return bleSoftVersionState;
    }

    public void setBleSoftVersionState(int bleSoftVersionState) {
        this.bleSoftVersionState = bleSoftVersionState;
    }

    public int getBleBaseInfoVersionState() {
        return bleBaseInfoVersionState;
    }

    public void setBleBaseInfoVersionState(int bleBaseInfoVersionState) {
        this.bleBaseInfoVersionState = bleBaseInfoVersionState;
    }

    public int getBleLocationVersionState() {
        return bleLocationVersionState;
    }

    public void setBleLocationVersionState(int bleLocationVersionState) {
        this.bleLocationVersionState = bleLocationVersionState;
    }

    public int getBleAntennaVersionState() {
        return bleAntennaVersionState;
    }

    public void setBleAntennaVersionState(int bleAntennaVersionState) {
        this.bleAntennaVersionState = bleAntennaVersionState;
    }

    public int getSeVersionState() {
        return seVersionState;
    }

    public void setSeVersionState(int seVersionState) {
        this.seVersionState = seVersionState;
    }

    public int getSecurityVersionState() {
        return securityVersionState;
    }

    public void setSecurityVersionState(int securityVersionState) {
        this.securityVersionState = securityVersionState;
    }

    public int getSecurityArithmeticVersionState() {
        return securityArithmeticVersionState;
    }

    public void setSecurityArithmeticVersionState(int securityArithmeticVersionState) {
        this.securityArithmeticVersionState = securityArithmeticVersionState;
    }

    public String getCalibrateMode() {
        return calibrateMode;
    }

    public void setCalibrateMode(String calibrateMode) {
        this.calibrateMode = calibrateMode;
    }

    public String getProtoVersion() {
        return protoVersion;
    }

    public void setProtoVersion(String protoVersion) {
        this.protoVersion = protoVersion;
    }

    public String getMcuHardVersion() {
        return mcuHardVersion;
    }

    public void setMcuHardVersion(String mcuHardVersion) {
        this.mcuHardVersion = mcuHardVersion;
    }

    public String getMcuSoftVersion() {
        return mcuSoftVersion;
    }

    public void setMcuSoftVersion(String mcuSoftVersion) {
        this.mcuSoftVersion = mcuSoftVersion;
    }

    public String getBleProVersion() {
        return bleProVersion;
    }

    public void setBleProVersion(String bleProVersion) {
        this.bleProVersion = bleProVersion;
    }

    public String getBleHardVersion() {
        return bleHardVersion;
    }

    public void setBleHardVersion(String bleHardVersion) {
        this.bleHardVersion = bleHardVersion;
    }

    public String getBleSoftVersion() {
        return bleSoftVersion;
    }

    public void setBleSoftVersion(String bleSoftVersion) {
        this.bleSoftVersion = bleSoftVersion;
    }

    public String getBleBaseInfoVersion() {
        return bleBaseInfoVersion;
    }

    public void setBleBaseInfoVersion(String bleBaseInfoVersion) {
        this.bleBaseInfoVersion = bleBaseInfoVersion;
    }

    public String getBleLocationVersion() {
        return bleLocationVersion;
    }

    public void setBleLocationVersion(String bleLocationVersion) {
        this.bleLocationVersion = bleLocationVersion;
    }

    public String getBleAntennaVersion() {
        return bleAntennaVersion;
    }

    public void setBleAntennaVersion(String bleAntennaVersion) {
        this.bleAntennaVersion = bleAntennaVersion;
    }

    public String getSeVersion() {
        return seVersion;
    }

    public void setSeVersion(String seVersion) {
        this.seVersion = seVersion;
    }

    public String getSecurityVersion() {
        return securityVersion;
    }

    public void setSecurityVersion(String securityVersion) {
        this.securityVersion = securityVersion;
    }

    public String getSecurityArithmeticVersion() {
        return securityArithmeticVersion;
    }

    public void setSecurityArithmeticVersion(String securityArithmeticVersion) {
        this.securityArithmeticVersion = securityArithmeticVersion;
    }

    public String getPartNum() {
        return partNum;
    }

    public void setPartNum(String partNum) {
        this.partNum = partNum;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getSubVehicleConnect() {
        return subVehicleConnect;
    }

    public void setSubVehicleConnect(int subVehicleConnect) {
        this.subVehicleConnect = subVehicleConnect;
    }

    public short getSubVehicleInfo() {
        return subVehicleInfo;
    }

    public void setSubVehicleInfo(short subVehicleInfo) {
        this.subVehicleInfo = subVehicleInfo;
    }

    public int getAdvertisingType() {
        return advertisingType;
    }

    public void setAdvertisingType(int advertisingType) {
        this.advertisingType = advertisingType;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getProfile() {
        return profile;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }


    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

}
