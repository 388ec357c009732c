/*
 * Runs one information exchange with a vehicle over BLE. It sends a BleInformationRequest through
 * the sender registered for the vehicle id and reports through ExchangeInfoCallback with a
 * BleInformationHolder. The holder carries the response on success, and null after a write
 * failure, a negative response or a protocol failure. On success it also stores the location
 * algorithm version and vehicle model in BleCalibrateCache and sets the location type on the
 * connector's connect config. It then uploads version and vehicle model data through
 * RequestCenter. callback and vehId are instance fields that each exchangeInfo call overwrites,
 * and the asynchronous callbacks read them when they fire.
 */
package com.quariria.key.business.exchange;

import android.text.TextUtils;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleInformationResponse;
import com.quariria.key.ble.bean.send.BleInformationRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.registry.BleConnectionRegistry;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.bleinfo.BleInformationHolder;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.SaveVehicleModelRequest;
import com.quariria.key.components.implementation.http.request.SaveVersionRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaVehicleFeatureVersion;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.util.ApplicationUtils;

/**
 * 信息交换
 */
public final class ExchangeInfoBusiness {

    /**
     * Read from inside the write and protocol callbacks when they fire, so results go to whichever
     * callback the latest exchangeInfo call stored.
     */
    private ExchangeInfoCallback callback;

    /**
     * Used after the response arrives for cache keys, the connector lookup and both uploads.
     */
    private String vehId;

    /**
     * 信息交换，设置回调
     *
     * @param vehicleId the vehicle id
     * @param bleDevice the ble device
     * @param callback  the callback
     */
    public final void exchangeInfo(final String vehicleId, final BleDevice bleDevice,
        final ExchangeInfoCallback callback) {
        this.callback = callback;
        this.vehId = vehicleId;
        LogUtils.v("ExchangeInfoBusiness", "开始信息交换:" + vehicleId);
        final BleInformationRequest data = new BleInformationRequest();
        // Stamps the vehicle id on the device before sending, so the device object carries it
        // during the write.
        bleDevice.setVehicleId(vehicleId);

        // The sender for this vehicle comes from BleConnectionRegistry by the same id.
        BleDataSender connector = BleConnectionRegistry.getInstance().get(vehicleId);
        connector.sendViaDevice(bleDevice, data, new WriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // A successful write is only logged; the result arrives later through the
                // ProtocolCallback.
                LogUtils.i(this, "信息交换写数据成功");
            }

            @Override
            public void onWriteFailure(WriteError writeError) {
                LogUtils.i(this, "信息交换写数据失败，失败原因为：" + writeError.toString());
                // A timeout only adds a log line; every write failure ends with the same
                // null-information callback below.
                int errorCode = writeError.getErrorCode();
                // 100: 写数据超时
                if (errorCode == 100) {
                    LogUtils.i(this, "信息交换时因为超时导致写数据失败");
                }
                new QuaririaException(3002);
                // Callers detect failure by the holder's information being null.
                BleInformationHolder bleInformationHolder = new BleInformationHolder();
                bleInformationHolder.setBleInformation(null);
                ExchangeInfoBusiness.this.callback.onExchangeInfoResult(bleInformationHolder);
            }
        }, new ProtocolCallback() {

            @Override
            public void onReceive(Object response, final BleWholeProtocol originalData) {
                // The cast assumes the protocol layer delivers a BleInformationResponse for this
                // request.
                BleInformationResponse result = (BleInformationResponse) response;
                if (!result.isSuccess()) {
                    new QuaririaException(1);
                    BleInformationHolder bleInformationHolder = new BleInformationHolder();
                    bleInformationHolder.setBleInformation(null);
                    ExchangeInfoBusiness.this.callback.onExchangeInfoResult(bleInformationHolder);
                    return;
                }
                QuaririaVehicleFeatureVersion.Builder bleFeatureVersion =
                        new QuaririaVehicleFeatureVersion.Builder();
                // Concatenating with an empty string turns each version value into its text form
                // for the builder.
                bleFeatureVersion.setMCUHardwareVersion(result.getMcuHardVersion() + "");
                bleFeatureVersion.setMCUSoftwareVersion(result.getMcuSoftVersion() + "");
                bleFeatureVersion.setBleSoftwareVersion(result.getBleSoftVersion() + "");
                // The location algorithm version is recorded in the builder and cached per vehicle
                // only when the state value is 1; otherwise it is only logged.
                if (result.getBleLocationVersionState() == 1) {
                    bleFeatureVersion.setLocationAlgorithmVersion(result.getBleLocationVersion() + "");
                    LogUtils.i(ExchangeInfoBusiness.this, "定位算法版本："
                        + (result.getBleLocationVersion() + ","));
                    BleCalibrateCache.getInstance().init(InitBusiness.getContext())
                        .setBleVersion(vehId, String.valueOf(result.getBleLocationVersion()))
                        .onSave(InitBusiness.getContext());
                } else {
                    LogUtils.i(ExchangeInfoBusiness.this, "定位算法版本未同步");
                }
                QuaririaException exception = new QuaririaException();
                if (result.isNeedSyncRtc()) {
                    exception.setErrorCode(5114);
                } else {
                    exception.setErrorCode(0);
                }

                BleInformationHolder bleInformationHolder
                        = new BleInformationHolder();
                bleInformationHolder.setBleInformation(result);
                // The caller is notified before the location type is set and before the uploads
                // start, so anything it does in the callback runs first.
                ExchangeInfoBusiness.this.callback.onExchangeInfoResult(bleInformationHolder);

                // Copies the response's location type into the connect config of the pooled
                // connector for this vehicle.
                VehicleConnectManager.getInstance().get(vehId)
                        .loadVehicleProperty(vehId).getConnectConfig()
                        .setBleLocationType(result.getLocationType());
                SaveVersionRequest request = new SaveVersionRequest();
                request.setVehicleId(vehId);
                // KeyStorage is initialised before any load below.
                KeyStorage.init();
                String vehicleId = vehId;
                QuaririaVehicleProperty property =
                    VehicleConnectManager.getInstance().get(vehicleId)
                        .loadVehicleProperty(vehicleId);
                // Resolves the key id for the upload. Without a property, the key is loaded by
                // vehId; with a property, it is loaded by the property's own vehicle id if that is
                // non-empty. Loading happens only when the manager's initialization status is 0.
                // Example: a property with an empty vehicle id leaves key as "".
                QuaririaSecureKey ingeeksecureKey = null;
                String key = "";
                if (property == null) {
                    if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0) {
                        byte[] keyData = KeyStorage.load(vehicleId);
                        if (null != keyData) {
                            ingeeksecureKey =
                                DataConversionCenter.parseDataToQuaririaSecureKey(keyData);
                        }
                    }
                    if (ingeeksecureKey != null) {
                        key = ingeeksecureKey.getKeyId();
                    }
                } else {
                    String vehicId = property.getVehicleId();
                    if (!TextUtils.isEmpty(vehicId)) {
                        if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0) {
                            byte[] keyData = KeyStorage.load(vehicId);
                            if (null != keyData) {
                                QuaririaSecureKey quaririaSecureKey =
                                    DataConversionCenter.parseDataToQuaririaSecureKey(keyData);
                                ingeeksecureKey = quaririaSecureKey;
                            }
                        }
                        if (ingeeksecureKey != null) {
                            key = ingeeksecureKey.getKeyId();
                        }
                    }
                }
                // An empty string is sent when no stored key was found or parsed.
                request.setKeyInfoId(key);
                request.setCommuProVer(result.getProtoVersion() + "");
                request.setBleAerialVer(result.getBleAntennaVersion());
                request.setBleCaliVer(result.getBleLocationVersion());
                request.setBleFirmwareVer(result.getBleHardVersion());
                request.setBleProStackVer(result.getBleProVersion());
                request.setBleSoftwareVer(result.getBleSoftVersion());
                request.setMcuFirmwareVer(result.getMcuHardVersion());
                request.setMcuSoftwareVer(result.getMcuSoftVersion());
                // The SDK version is a fixed literal, not taken from the response.
                request.setSdkVer("3.0.4");
                request.setSecurityCompVer(result.getSecurityVersion());
                request.setSeVer(result.getSeVersion());
                // Sent asynchronously; the listener only logs the outcome and the result is not
                // fed back to the caller.
                RequestCenter.saveVersion(request, new VersionUploadListener());

                String vin = vehId;
                String vehicleModelName = result.getVehicleModel();
                String partNum = result.getPartNum();
                LogUtils.i("ExchangeInfoBusiness", "上传车型信息时，vehicleId == " + vin);
                // Only the model upload is skipped for an empty vehicle id; the version upload
                // above has already been sent regardless.
                if (!com.quariria.key.util.TextUtils.isNotEmpty(vin)) {
                    LogUtils.i("ExchangeInfoBusiness", "上传车型信息失败-----");
                } else {
                    SaveVehicleModelRequest saveVehicleModelRequest =
                            new SaveVehicleModelRequest(vin, vehicleModelName, partNum);
                    RequestCenter.saveVehicleModel(saveVehicleModelRequest,
                            new VehicleModelUploadListener());
                }

                // The model is cached even when the upload was skipped, using the application
                // context rather than the InitBusiness context.
                BleCalibrateCache.getInstance()
                        .init(ApplicationUtils.getCurApplication())
                        .setVehicleModel(vehId, result.getVehicleModel())
                        .onSave(ApplicationUtils.getCurApplication());
            }

            @Override
            public void onFail(BleFailure bleFailure) {
                // Protocol failures end the same way as write failures: logged, then a holder with
                // null information.
                LogUtils.i(this, "信息交换失败，失败原因为：" + bleFailure.toString());
                new QuaririaException(bleFailure.getErrorCode());
                BleInformationHolder bleInformationHolder
                        = new BleInformationHolder();
                bleInformationHolder.setBleInformation(null);
                ExchangeInfoBusiness.this.callback.onExchangeInfoResult(bleInformationHolder);
            }
        });

    }

    /**
     * The interface Exchange info callback.
     */
    public interface ExchangeInfoCallback {
        /**
         * 回调
         * Call back.
         *
         * @param holder the holder
         */
        void onExchangeInfoResult(BleInformationHolder holder);
    }
}
