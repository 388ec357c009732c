/*
 * Builds the login-info frame that uploads phone and multi-module calibration data. proto2byte
 * reads a one-byte command from SpecialCommand entry (1403, 1). It then packs a 71-byte record
 * from the phone number, user type and permission, phone brand and model, 15 calibration bytes and
 * a token. The record is prefixed with the command and its length, and the result is encrypted
 * with KeyStorage under frame type 0x11. Each text field is UTF-8 encoded and then cut or
 * zero-padded to fit its fixed slot.
 */
package com.quariria.key.ble.bean.send;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleSendMultiCalibrationResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.BcdTools;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

@ProtocolInfo(protocol = BleSendMultiCalibrationResponse.class, fields = @ProtocolFields(secondByte = 0x01))
public class BleSendMultiCalibrationRequest implements IBaseProtocol {
    private String vehicleId = "";
    private String phone = "";
    /**
     * userType and userPermission share one byte, type in the high nibble and permission in the
     * low nibble. For example, type 2 and permission 3 give 0x23, so both values need to stay
     * within 0 to 15 for the nibbles to stay apart.
     */
    private byte userType = 0;
    private byte userPermission = 0;
    private String brand = "";
    private String model = "";
    /**
     * Defaults to ten zero bytes; generateLoginInfo copies at most 15 bytes into a 15-byte slot
     * and leaves the rest zero.
     */
    private byte[] calibrateParam = new byte[10];
    private String taSdkVersion = "";
    private String taVersion = "";
    /**
     * The default token "0000" is sent as four ASCII '0' bytes (0x30 each).
     */
    private String token = "0000";

    public BleSendMultiCalibrationRequest() {
    }

    private String getVin() {
        return vehicleId;
    }

    public void setVin(String vin) {
        this.vehicleId = vin;
    }

    private String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private byte getUserType() {
        return userType;
    }

    public void setUserType(byte userType) {
        this.userType = userType;
    }

    private byte getUserPermission() {
        return userPermission;
    }

    public void setUserPermission(byte userPermission) {
        this.userPermission = userPermission;
    }

    private String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    private String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    private byte[] getCalibrateParam() {
        return calibrateParam;
    }

    public void setCalibrateParam(byte[] mCalibrateParam) {
        this.calibrateParam = mCalibrateParam;
    }

    /**
     * Fits the parameters into a 10-byte block: shorter input is zero-padded, longer input is
     * truncated, and null yields ten zeros. For example, 12 bytes in give the first 10.
     */
    private byte[] getCalibrateParamBytes() {
        byte[] btCalibrateParam = new byte[10];
        if (null == getCalibrateParam()) {
            return btCalibrateParam;
        }
        int qwLength = btCalibrateParam.length > getCalibrateParam().length ? getCalibrateParam().length : btCalibrateParam.length;
        System.arraycopy(getCalibrateParam(), 0, btCalibrateParam, 0, qwLength);
        return btCalibrateParam;
    }

    /**
     * Follows the same rules with a 15-byte block, matching the calibration slot at offset 52 of
     * the login record. The default 10-byte array becomes 10 bytes followed by 5 zeros.
     */
    private byte[] getCalibrateParamBytesV1() {
        byte[] btCalibrateParam = new byte[15];
        if (null == getCalibrateParam()) {
            return btCalibrateParam;
        }
        int qwLength = btCalibrateParam.length > getCalibrateParam().length ? getCalibrateParam().length : btCalibrateParam.length;
        System.arraycopy(getCalibrateParam(), 0, btCalibrateParam, 0, qwLength);
        return btCalibrateParam;
    }

    private String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String getTaSdkVersion() {
        return taSdkVersion;
    }

    private void setTaSdkVersion(String taSdkVersion) {
        this.taSdkVersion = taSdkVersion;
    }

    private String getTaVersion() {
        return taVersion;
    }

    private void setTaVersion(String taVersion) {
        this.taVersion = taVersion;
    }

    @Override
    public void byte2proto(byte[] expProtocol, byte frameCount, String vehicleId) {
    }

    @Override
    public byte[] proto2byte() {
        // 从特殊命令中获取
        byte[] sendData = new byte[0];
        // A missing or empty command string makes proto2byte return an empty array before any
        // record is built.
        byte[] commandArr = ByteTools.hexStringToBytes(SpecialCommand.getValue(1403, 1));
        if (null == commandArr || commandArr.length == 0) {
            return sendData;
        }
        // Only the first byte of the configured command is used as the login command.
        byte loginInfoCmd = commandArr[0];
        sendData = generateLoginInfo();
        // 包拼装 |登录命令|长度|数据
        byte[] callBack = new byte[sendData.length + 2];
        callBack[0] = loginInfoCmd;
        // The length is cast to a byte. With the fixed 71-byte record this is 0x47, so the block
        // is 73 bytes before encoding.
        callBack[1] = (byte) sendData.length;
        System.arraycopy(sendData, 0, callBack, 2, sendData.length);
        LogUtils.i(BleSendMultiCalibrationRequest.class, ("(登录信息)多模块标定数据上传 : " + ByteTools.hexBytes2String(callBack)));
        KeyStorage.init();
        ApiResponse apiResponse = KeyStorage.encodeFrame(getVin(), callBack, (short) 0x11);
        if (apiResponse.isSuccess()) {
            sendData = (byte[]) apiResponse.getData();
        } else {
            // An encode failure also yields an empty array, so callers see zero length for both
            // failure paths.
            sendData = new byte[0];
        }
        return sendData;
    }

    private byte[] generateLoginInfo() {
        // 手机号11 | 用户类型/权限1 | 品牌16 | 型号24 | 标定数据15 | token 4
        byte[] loginInfo = new byte[71];
        // Offsets follow the layout above: phone 0–10, type/permission 11, brand 12–27, model
        // 28–51, calibration 52–66, token 67–70, totalling 71 bytes. If any step throws, the
        // exception is logged and the partly filled, zero-initialised record is still returned.
        try {
            byte[] phoneBytes = getPhoneNumBytes();
            System.arraycopy(phoneBytes, 0, loginInfo, 0, phoneBytes.length);
            // 高4位 用户类型
            loginInfo[11] |= getUserType() << 4;
            // 低4位 用户权限
            loginInfo[11] |= getUserPermission();
            byte[] phoneBrandBytes = getPhoneBrandBytes();
            System.arraycopy(phoneBrandBytes, 0, loginInfo, 12, phoneBrandBytes.length);
            byte[] phoneModelBytes = getPhoneModelBytes();
            System.arraycopy(phoneModelBytes, 0, loginInfo, 28, phoneModelBytes.length);
            byte[] calibrationBytes = getCalibrateParamBytesV1();

            System.arraycopy(calibrationBytes, 0, loginInfo, 52, calibrationBytes.length);

            byte[] tokenBytes = getTokenBytes();
            System.arraycopy(tokenBytes, 0, loginInfo, 67, tokenBytes.length);
        } catch (Exception ex) {
            LogUtils.e(BleSendMultiCalibrationRequest.class, ex);
        }

        return loginInfo;
    }


    /**
     * Encodes the brand as UTF-8 into a fixed 16-byte field, truncating longer text and
     * zero-padding shorter text; a null or empty brand gives all zeros. Truncation counts bytes,
     * so a multi-byte character can be cut in the middle.
     */
    private byte[] getPhoneBrandBytes() {
        byte[] btPhoneBrand = new byte[16];
        if (TextUtils.isEmpty(getBrand())) {
            return btPhoneBrand;
        }
        try {
            byte[] brand = getBrand().getBytes("utf-8");
            int qwLength = brand.length > btPhoneBrand.length ? btPhoneBrand.length : brand.length;
            System.arraycopy(brand, 0, btPhoneBrand, 0, qwLength);
        } catch (Exception ex) {
            LogUtils.e(BleSendMultiCalibrationRequest.class, ("封装手机品牌出错," + ex.getMessage()));
        }
        return btPhoneBrand;
    }

    /**
     * Applies the same rules as the brand field, but to the model, in a 24-byte field.
     */
    private byte[] getPhoneModelBytes() {
        byte[] btPhoneModel = new byte[24];
        if (TextUtils.isEmpty(getModel())) {
            return btPhoneModel;
        }
        try {
            byte[] brand = getModel().getBytes("utf-8");
            int qwLength = brand.length > btPhoneModel.length ? btPhoneModel.length : brand.length;
            System.arraycopy(brand, 0, btPhoneModel, 0, qwLength);
        } catch (Exception ex) {
            LogUtils.e(BleSendMultiCalibrationRequest.class, ("封装手机型号出错," + ex.getMessage()));
        }
        return btPhoneModel;
    }

    /**
     * Fits the phone number into 11 bytes: an 11-digit number fills the field exactly, while a
     * 13-character string loses its last two characters.
     */
    private byte[] getPhoneNumBytes() {
        byte[] btPhone = new byte[11];
        if (TextUtils.isEmpty(getPhone())) {
            return btPhone;
        }
        try {
            byte[] phone = getPhone().getBytes("utf-8");
            int qwLength = phone.length > btPhone.length ? btPhone.length : phone.length;
            System.arraycopy(phone, 0, btPhone, 0, qwLength);
        } catch (Exception ex) {
            LogUtils.e(BleSendMultiCalibrationRequest.class, ("封装手机号出错," + ex.getMessage()));
        }
        return btPhone;
    }

    /**
     * Applies the same fit-and-pad rules to the token, in a 4-byte field.
     */
    private byte[] getTokenBytes() {
        byte[] btToken = new byte[4];
        if (TextUtils.isEmpty(getToken())) {
            return btToken;
        }
        try {
            byte[] token = getToken().getBytes("utf-8");
            int qwLength = token.length > btToken.length ? btToken.length : token.length;
            System.arraycopy(token, 0, btToken, 0, qwLength);
        } catch (Exception ex) {
            LogUtils.e(BleSendMultiCalibrationRequest.class, ("封装Token出错," + ex.getMessage()));
        }
        return btToken;
    }

    /**
     * Reads the TA SDK version from KeyStorage, stores it in the field and converts it with
     * BcdTools.str2Bcd to 2 bytes. An empty version gives two zero bytes.
     */
    private byte[] getTASdkVersionBytes() {
        byte[] btTaSdk = new byte[2];
        KeyStorage.init();
        setTaSdkVersion(KeyStorage.getSdkVersion());

        if (TextUtils.isEmpty(getTaSdkVersion())) {
            return btTaSdk;
        }
        btTaSdk = BcdTools.str2Bcd(getTaSdkVersion(), 2);
        return btTaSdk;
    }

    /**
     * Works like getTASdkVersionBytes but uses the TA version from KeyStorage.
     */
    private byte[] getTAVersionBytes() {
        byte[] btTaVersion = new byte[2];
        KeyStorage.init();
        setTaVersion(KeyStorage.getTaVersion());

        if (TextUtils.isEmpty(getTaVersion())) {
            return btTaVersion;
        }
        btTaVersion = BcdTools.str2Bcd(getTaVersion(), 2);
        return btTaVersion;
    }

    /**
     * Takes the first two dot-separated parts of the fixed "3.0.4" as one byte each, giving {3,
     * 0}; the third part is ignored.
     */
    private byte[] getSDKVersionBytes() {
        byte[] btSdkVersion = new byte[2];
        String sdk_version = "3.0.4";
        String[] sdk_ver = sdk_version.split("\\.");
        for (int i = 0; i < 2; i++) {
            if (sdk_ver.length > i) {
                byte btVer = (byte) DKString.toInt(sdk_ver[i]);
                btSdkVersion[i] = btVer;
            }
        }
        return btSdkVersion;
    }

    @Override
    public String toString() {
        // The Gson output includes every field, including the phone number and token.
        return new Gson().toJson(this);
    }

}
