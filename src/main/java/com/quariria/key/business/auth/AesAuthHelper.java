/*
 * Authenticates a phone to a vehicle over BLE, keyed by vehicle id. authenticate tries a stored
 * lite-auth key first. Whatever that exchange returns, it goes on to an information exchange, then
 * an RTC calibration, then reauthenticate's three-step full authentication, where each step's
 * reply payload becomes the next request's data. Every outcome reaches the caller as one onSuccess
 * or onError code through the shared authCallback field. Each stage also reports an analytics
 * event. The exchangingInfo and informationResponse fields carry state between the exchange, RTC
 * and full-auth stages of the same instance.
 */
package com.quariria.key.business.auth;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.UriCode;
import com.quariria.key.ble.bean.recv.BleInformationResponse;
import com.quariria.key.ble.bean.recv.FullAuthStepOneResponse;
import com.quariria.key.ble.bean.recv.FullAuthStepThreeResponse;
import com.quariria.key.ble.bean.recv.FullAuthStepTwoResponse;
import com.quariria.key.ble.bean.recv.LiteAuthResponse;
import com.quariria.key.ble.bean.send.FullAuthStepOneRequest;
import com.quariria.key.ble.bean.send.FullAuthStepThreeRequest;
import com.quariria.key.ble.bean.send.FullAuthStepTwoRequest;
import com.quariria.key.ble.bean.send.LiteAuthRequest;
import com.quariria.key.connection.BleConnectionRegistry;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.business.bleinfo.BleInformationHolder;
import com.quariria.key.business.exchange.ExchangeInfoBusiness;
import com.quariria.key.business.rtc.RtcManager;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.util.TextUtils;

import java.util.Locale;

/**
 * Not thread-confined by any shown code: all three fields are plain mutable instance state read
 * from BLE callbacks, so one instance should drive one authentication at a time.
 */
public final class AesAuthHelper {
    /**
     * Overwritten by every authenticate and reauthenticate call. The nested write and protocol
     * callbacks read this field when a reply arrives, not the callback captured at send time, so a
     * later call on the same instance redirects results still pending from an earlier one.
     */
    AuthCallback authCallback;
    /**
     * Set false when an information exchange starts and true when its first result is handled;
     * later results from that same exchange are then dropped by syncRtcThenAuth.
     */
    private boolean exchangingInfo = false;
    /**
     * Holds the exchanged vehicle information only when RTC calibration failed, and is null after
     * a successful calibration. The step-one failure handler reads it to pick between two error
     * codes.
     */
    BleInformationResponse informationResponse;

    /**
     * Receives exactly one outcome per full pass through the flow: onSuccess with the vehicle id,
     * or onError with one of the integer codes produced below.
     */
    public interface AuthCallback {
        void onError(int errorCode);

        void onSuccess(String vehicleId);
    }

    /**
     * Entry point. With a stored lite-auth key it sends a LiteAuthRequest and continues to
     * exchangeInfo once the vehicle replies or the protocol fails. With no stored key it goes
     * straight to exchangeInfo. Only a write failure of the lite request ends the flow early, with
     * error 5002. A null callback is rejected with IllegalArgumentException before any BLE
     * traffic.
     */
    public final void authenticate(final BleDevice bleDevice, final String vehicleId, AuthCallback callback) {
        if (callback != null) {
            this.authCallback = callback;
            // KeyStorage is initialised before every read or clear in this class, including inside
            // callbacks, so each access works no matter which thread or order reached it first.
            KeyStorage.init();
            ApiResponse keyValue = KeyStorage.getLiteAuthData(vehicleId);
            // getLiteAuthData wraps its result in an ApiResponse; only a successful response
            // carries the key bytes cast on the next line.
            if (keyValue.isSuccess()) {
                LogUtils.i("AESAuthHelper", "-----------有轻认证数据，开始轻认证----------------");
                byte[] liteAuthKey = (byte[]) keyValue.getData();
                // Marks the start of an auth attempt for analytics; reauthenticate marks it again,
                // so a lite attempt followed by full auth begins twice.
                AnalyticsReporter2.getInstance().beginAuth();
                LiteAuthRequest request = new LiteAuthRequest();
                request.setData(liteAuthKey);
                request.setVehicleId(vehicleId);
                // The sender is looked up per vehicle id on every send, so a connection must
                // already be registered for this id before authenticate is called.
                BleDataSender sender = BleConnectionRegistry.getInstance().get(vehicleId);
                sender.sendViaDevice(bleDevice, request, new WriteCallback() {
                    @Override
                    public final void onWriteSuccess(int total, int packNumber, byte[] justWrite) {
                        LogUtils.d("AESAuthHelper", String.format(Locale.getDefault(), "liteAuth共计%d包，第%d包写成功，数据为%s", Integer.valueOf(packNumber), Integer.valueOf(total), ByteTools.hexBytes2String(justWrite)));
                    }

                    @Override
                    public final void onWriteFailure(WriteError writeError) {
                        LogUtils.d("AESAuthHelper", "writerLiteAuth onWriteFailure() :" + writeError);
                        // Deleting the stored lite key on a failed write means the next
                        // authenticate for this vehicle skips lite auth and goes directly to the
                        // information exchange.
                        KeyStorage.init();
                        KeyStorage.clearLiteAuthData(vehicleId);
                        // Same fallback used throughout: when the field is null, a callback that
                        // only logs is installed and then used. The outcome is still recorded, and
                        // the field is non-null for any later reply.
                        if (AesAuthHelper.this.authCallback != null) {
                            AesAuthHelper.this.authCallback.onError(5002);
                        } else {
                            AesAuthHelper.this.authCallback = new AuthCallback() {
                                @Override
                                public final void onSuccess(String vehicleId2) {
                                    LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                                }

                                @Override
                                public final void onError(int errorCode) {
                                    LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                                }
                            };
                            AesAuthHelper.this.authCallback.onError(5002);
                        }
                        // Analytics event for the lite step: result flag "0" plus the write error
                        // code as text.
                        AnalyticsReporter2.getInstance().reportEvent("001014020", vehicleId, ByteTools.shortToString(UriCode.LITE_AUTH), "0", String.valueOf(writeError.getCode()));
                    }
                }, new ProtocolCallback() {
                    @Override
                    public final void onReceive(Object data, BleWholeProtocol onReceivePack) {
                        LiteAuthResponse authResponse = (LiteAuthResponse) data;
                        LogUtils.i("AESAuthHelper", "writeAuth onReceive:" + ByteTools.hexBytes2String(authResponse.getData()));
                        // The lite reply does not decide the outcome. Success or not, control
                        // continues to the information exchange, and only the success flag and
                        // error code go to analytics.
                        AesAuthHelper.this.exchangeInfo(bleDevice, vehicleId, callback);
                        AnalyticsReporter2.getInstance().reportEvent("001014020", vehicleId, ByteTools.shortToString(UriCode.LITE_AUTH), authResponse.isSuccess() ? "1" : "0", String.valueOf(authResponse.getErrorCode()));
                    }

                    @Override
                    public final void onFail(BleFailure bleException) {
                        LogUtils.e("AESAuthHelper", "writeAuth onFail:" + bleException);
                        KeyStorage.init();
                        // A protocol failure also discards the stored lite key, but unlike a write
                        // failure it still proceeds to the information exchange and full
                        // authentication.
                        KeyStorage.clearLiteAuthData(vehicleId);
                        AesAuthHelper.this.exchangeInfo(bleDevice, vehicleId, callback);
                        // The failure payload is expected to be a String here, converted with
                        // ByteTools.getShort for the reported code.
                        AnalyticsReporter2.getInstance().reportEvent("001014020", vehicleId, ByteTools.shortToString(UriCode.LITE_AUTH), "0", String.valueOf(ByteTools.getShort((String) bleException.getData())));
                    }
                });
                return;
            }
            // No stored lite key: start directly with the information exchange using the caller's
            // callback.
            exchangeInfo(bleDevice, vehicleId, callback);
            return;
        }
        throw new IllegalArgumentException("You must set callback");
    }

    /**
     * Runs the information exchange and hands its result to syncRtcThenAuth. Unlike the protocol
     * handlers, it reports its own error through the callback parameter rather than the
     * authCallback field.
     */
    void exchangeInfo(BleDevice bleDevice, String vehicleId, final AuthCallback callback) {
        LogUtils.i("AESAuthHelper", "---------开始信息交换--------------");
        // Reset here so the first result of this new exchange is accepted by syncRtcThenAuth's
        // duplicate guard.
        this.exchangingInfo = false;
        // An empty vehicle id or a null device ends the flow with error 3000 and no BLE traffic.
        if (TextUtils.isNotEmpty(vehicleId) && bleDevice != null) {
            new ExchangeInfoBusiness().exchangeInfo(vehicleId, bleDevice, new ExchangeInfoBusiness.ExchangeInfoCallback() {
                @Override
                public final void onExchangeInfoResult(BleInformationHolder bleInformationHolder) {
                    // Each result delivery goes through syncRtcThenAuth; the exchangingInfo guard
                    // there makes only the first one start RTC calibration.
                    AesAuthHelper.this.syncRtcThenAuth(vehicleId, bleDevice, callback, bleInformationHolder);
                }
            });
            return;
        }
        LogUtils.d("AESAuthHelper", "信息交换时：vehicleId == " + vehicleId + "  bleDevice == null" + (bleDevice == null));
        callback.onError(3000);
    }

    /**
     * Calibrates the vehicle clock and then always starts full authentication, whether or not
     * calibration succeeded. The two branches differ only in what they leave in
     * informationResponse and in which vehicle id they pass on.
     */
    private void syncRtcThenAuth(final String vehicleId, final BleDevice bleDevice, final AuthCallback callback, final BleInformationHolder bleInformationHolder) {
        // Duplicate results from a single exchange return here, so full authentication is started
        // once per exchange.
        if (this.exchangingInfo) {
            LogUtils.i("AESAuthHelper", "同一此次信息交换，车端多次回复了数据。。。。。。。。。。。。");
            return;
        }
        this.exchangingInfo = true;
        new RtcManager().calibrateRtc(vehicleId, bleDevice, new RtcManager.RtcCallback() {
            @Override
            public final void onSuccess(String vehicleId2) {
                // Cleared after a successful calibration, so a later 16199 failure in step one
                // maps to 2012, not 5114.
                AesAuthHelper.this.informationResponse = null;
                LogUtils.i("AESAuthHelper", "RTC  RTC  RTC  RTC  RTC校准成功-----------------");
                // Uses the id reported by the RTC callback; the error branch below uses the id
                // this method was given.
                AesAuthHelper.this.reauthenticate(bleDevice, vehicleId2, callback);
            }

            @Override
            public final void onError(QuaririaException ex) {
                LogUtils.i("AESAuthHelper", "RTC  RTC  RTC  RTC  RTC校准失败：" + ex.getErrorMsg());
                // Kept so the step-one failure handler can check isNeedSyncRtc. For example, if
                // this information says a sync is needed and step one then fails with 16199, the
                // caller gets 5114.
                AesAuthHelper.this.informationResponse = bleInformationHolder.getBleInformation();
                AesAuthHelper.this.reauthenticate(bleDevice, vehicleId, callback);
            }
        });
    }

    /**
     * Full authentication in three chained requests: step one has only the vehicle id; step two
     * sends step one's reply data; step three sends step two's reply data. Only a successful
     * step-three reply yields onSuccess. Write failures and empty replies give 5002. Protocol
     * failures give 5002 or 3002, except step one, which maps the vehicle's code. Public, so it
     * can also be called directly, skipping lite auth, exchange and RTC. A null callback throws
     * IllegalArgumentException.
     */
    public final void reauthenticate(final BleDevice bleDevice, final String vehicleId, final AuthCallback callback) {
        LogUtils.i("AESAuthHelper", "---------重认证第一步开始身份认证 -------  vehicleId " + vehicleId);
        if (callback != null) {
            this.authCallback = callback;
            AnalyticsReporter2.getInstance().beginAuth();
            FullAuthStepOneRequest fullAuthRequest = new FullAuthStepOneRequest();
            fullAuthRequest.setVehicleId(vehicleId);
            BleDataSender sender = BleConnectionRegistry.getInstance().get(vehicleId);
            // Step one; the request carries no data, only the vehicle id.
            sender.sendViaDevice(bleDevice, fullAuthRequest, new WriteCallback() {
                @Override
                public final void onWriteSuccess(int total, int packNumber, byte[] justWrite) {
                    LogUtils.d("AESAuthHelper", String.format(Locale.getDefault(), "writerAuth共计%d包，第%d包写成功，数据为%s", Integer.valueOf(packNumber), Integer.valueOf(total), ByteTools.hexBytes2String(justWrite)));
                }

                @Override
                public final void onWriteFailure(WriteError writeError) {
                    LogUtils.d("AESAuthHelper", "writerAuth onWriteFailure() :" + writeError);
                    if (AesAuthHelper.this.authCallback != null) {
                        AesAuthHelper.this.authCallback.onError(5002);
                    } else {
                        AesAuthHelper.this.authCallback = new AuthCallback() {
                            @Override
                            public final void onSuccess(String vehicleId2) {
                                LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                            }

                            @Override
                            public final void onError(int errorCode) {
                                LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                            }
                        };
                        AesAuthHelper.this.authCallback.onError(5002);
                    }
                    // All full-auth analytics share one event id and the FULL_SK_VERIFY uri,
                    // whichever of the three steps produced them.
                    AnalyticsReporter2.getInstance().reportEvent("001014021", vehicleId, ByteTools.shortToString(UriCode.FULL_SK_VERIFY), "0", String.valueOf(writeError.getCode()));
                }
            }, new ProtocolCallback() {
                @Override
                public final void onReceive(Object data, BleWholeProtocol onReceivePack) {
                    FullAuthStepOneResponse response = (FullAuthStepOneResponse) data;
                    LogUtils.i("AESAuthHelper", "writeAuth onReceive:" + ByteTools.hexBytes2String(response.getData()));
                    LogUtils.d("AESAuthHelper", "---------------------重认证第二步，开始会话建立--------------------------");
                    // A null or zero-length step-one payload cannot seed step two, so the flow
                    // ends here with 5002 and no analytics event.
                    if (response.getData() == null || response.getData().length == 0) {
                        LogUtils.e("AESAuthHelper", "会话建立失败，认证数据为空！");
                        if (AesAuthHelper.this.authCallback != null) {
                            AesAuthHelper.this.authCallback.onError(5002);
                        } else {
                            AesAuthHelper.this.authCallback = new AuthCallback() {
                                @Override
                                public final void onSuccess(String vehicleId2) {
                                    LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                                }

                                @Override
                                public final void onError(int errorCode) {
                                    LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                                }
                            };
                            AesAuthHelper.this.authCallback.onError(5002);
                        }
                    } else {
                        // Step two: step one's reply bytes are passed through unchanged as this
                        // request's data.
                        FullAuthStepTwoRequest fullAuthStepTwoRequest = new FullAuthStepTwoRequest();
                        fullAuthStepTwoRequest.setVehicleId(vehicleId);
                        fullAuthStepTwoRequest.setData(response.getData());
                        BleDataSender sender2 = BleConnectionRegistry.getInstance().get(vehicleId);
                        sender2.sendViaDevice(bleDevice, fullAuthStepTwoRequest, new WriteCallback() {
                            @Override
                            public final void onWriteSuccess(int total, int packNumber, byte[] justWrite) {
                                LogUtils.d("AESAuthHelper", String.format(Locale.getDefault(), "writerSession 共计%d包，第%d包写成功，数据为%s", Integer.valueOf(packNumber), Integer.valueOf(total), ByteTools.hexBytes2String(justWrite)));
                            }

                            @Override
                            public final void onWriteFailure(WriteError writeError) {
                                LogUtils.d("AESAuthHelper", "writeSession onWriteFailure(), bleException:" + writeError);
                                if (AesAuthHelper.this.authCallback != null) {
                                    AesAuthHelper.this.authCallback.onError(5002);
                                } else {
                                    AesAuthHelper.this.authCallback = new AuthCallback() {
                                        @Override
                                        public final void onSuccess(String vehicleId2) {
                                            LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                                        }

                                        @Override
                                        public final void onError(int errorCode) {
                                            LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                                        }
                                    };
                                    AesAuthHelper.this.authCallback.onError(5002);
                                }
                                AnalyticsReporter2.getInstance().reportEvent("001014021", vehicleId, ByteTools.shortToString(UriCode.FULL_SK_VERIFY), "0", String.valueOf(writeError.getCode()));
                            }
                        }, new ProtocolCallback() {
                            @Override
                            public final void onReceive(Object data, BleWholeProtocol onReceivePack) {
                                FullAuthStepTwoResponse response = (FullAuthStepTwoResponse) data;
                                LogUtils.d("AESAuthHelper", "---------------------重认证第三步，获取ticketId--------------------------");
                                // Same empty-payload rule for step two's reply, which is needed as
                                // step three's data.
                                if (response.getData() == null || response.getData().length == 0) {
                                    LogUtils.e("AESAuthHelper", "会话建立失败，认证数据为空！");
                                    if (AesAuthHelper.this.authCallback != null) {
                                        AesAuthHelper.this.authCallback.onError(5002);
                                    } else {
                                        AesAuthHelper.this.authCallback = new AuthCallback() {
                                            @Override
                                            public final void onSuccess(String vehicleId2) {
                                                LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                                            }

                                            @Override
                                            public final void onError(int errorCode) {
                                                LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                                            }
                                        };
                                        AesAuthHelper.this.authCallback.onError(5002);
                                        // Both branches return so step three is never sent after
                                        // an empty reply.
                                        return;
                                    }
                                    return;
                                }
                                // Step three: step two's reply bytes become this request's data.
                                // Its reply decides the final result.
                                FullAuthStepThreeRequest fullAuthStepThreeRequest = new FullAuthStepThreeRequest();
                                fullAuthStepThreeRequest.setVehicleId(vehicleId);
                                fullAuthStepThreeRequest.setData(response.getData());
                                BleDataSender sender = BleConnectionRegistry.getInstance().get(vehicleId);
                                sender.sendViaDevice(bleDevice, fullAuthStepThreeRequest, new WriteCallback() {
                                    @Override
                                    public final void onWriteSuccess(int total, int packNumber, byte[] justWrite) {
                                        LogUtils.d("AESAuthHelper", String.format(Locale.getDefault(), "getTicket 共计%d包，第%d包写成功，数据为%s", Integer.valueOf(packNumber), Integer.valueOf(total), ByteTools.hexBytes2String(justWrite)));
                                    }

                                    @Override
                                    public final void onWriteFailure(WriteError writeError) {
                                        LogUtils.d("AESAuthHelper", "getTicket onWriteFailure(), bleException:" + writeError);
                                        if (AesAuthHelper.this.authCallback != null) {
                                            AesAuthHelper.this.authCallback.onError(5002);
                                        } else {
                                            AesAuthHelper.this.authCallback = new AuthCallback() {
                                                @Override
                                                public final void onSuccess(String vehicleId2) {
                                                    LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                                                }

                                                @Override
                                                public final void onError(int errorCode) {
                                                    LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                                                }
                                            };
                                            AesAuthHelper.this.authCallback.onError(5002);
                                        }
                                        AnalyticsReporter2.getInstance().reportEvent("001014021", vehicleId, ByteTools.shortToString(UriCode.FULL_SK_VERIFY), "0", String.valueOf(writeError.getCode()));
                                    }
                                }, new ProtocolCallback() {
                                    @Override
                                    public final void onReceive(Object data, BleWholeProtocol onReceivePack) {
                                        FullAuthStepThreeResponse response = (FullAuthStepThreeResponse) data;
                                        LogUtils.d("AESAuthHelper", "--------------------重认证结束：getTicket onReceive() data:" + response + ",onReceivePack:" + onReceivePack);
                                        // Success is taken from the step-three response's own
                                        // flag. A reply that arrives but is not successful ends
                                        // with 5002.
                                        if (response.isSuccess()) {
                                            if (AesAuthHelper.this.authCallback != null) {
                                                AesAuthHelper.this.authCallback.onSuccess(vehicleId);
                                            } else {
                                                AesAuthHelper.this.authCallback = new AuthCallback() {
                                                    @Override
                                                    public final void onSuccess(String vehicleId2) {
                                                        LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                                                    }

                                                    @Override
                                                    public final void onError(int errorCode) {
                                                        LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                                                    }
                                                };
                                                AesAuthHelper.this.authCallback.onSuccess(vehicleId);
                                            }
                                        } else if (AesAuthHelper.this.authCallback != null) {
                                            AesAuthHelper.this.authCallback.onError(5002);
                                        } else {
                                            AesAuthHelper.this.authCallback = new AuthCallback() {
                                                @Override
                                                public final void onSuccess(String vehicleId2) {
                                                    LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                                                }

                                                @Override
                                                public final void onError(int errorCode) {
                                                    LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                                                }
                                            };
                                            AesAuthHelper.this.authCallback.onError(5002);
                                        }
                                        // Reported after the caller is notified, with "1" or "0"
                                        // for success and the response's error code.
                                        AnalyticsReporter2.getInstance().reportEvent("001014021", vehicleId, ByteTools.shortToString(UriCode.FULL_SK_VERIFY), response.isSuccess() ? "1" : "0", String.valueOf(response.getErrorCode()));
                                    }

                                    @Override
                                    public final void onFail(BleFailure bleException) {
                                        LogUtils.d("AESAuthHelper", "getTicket onFail() bleException:" + bleException);
                                        // Failure code 100 maps to 3002. Every other step-three
                                        // protocol failure maps to 5002.
                                        if (bleException.getCode() == 100) {
                                            if (AesAuthHelper.this.authCallback != null) {
                                                AesAuthHelper.this.authCallback.onError(3002);
                                            } else {
                                                AesAuthHelper.this.authCallback = new AuthCallback() {
                                                    @Override
                                                    public final void onSuccess(String vehicleId2) {
                                                        LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                                                    }

                                                    @Override
                                                    public final void onError(int errorCode) {
                                                        LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                                                    }
                                                };
                                                AesAuthHelper.this.authCallback.onError(3002);
                                            }
                                        } else if (AesAuthHelper.this.authCallback != null) {
                                            AesAuthHelper.this.authCallback.onError(5002);
                                        } else {
                                            AesAuthHelper.this.authCallback = new AuthCallback() {
                                                @Override
                                                public final void onSuccess(String vehicleId2) {
                                                    LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                                                }

                                                @Override
                                                public final void onError(int errorCode) {
                                                    LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                                                }
                                            };
                                            AesAuthHelper.this.authCallback.onError(5002);
                                        }
                                        AnalyticsReporter2.getInstance().reportEvent("001014021", vehicleId, ByteTools.shortToString(UriCode.FULL_SK_VERIFY), "0", String.valueOf(ByteTools.getShort((String) bleException.getData())));
                                    }
                                });
                            }

                            @Override
                            public final void onFail(BleFailure bleException) {
                                LogUtils.d("AESAuthHelper", "writeSession onFail() bleException:" + bleException);
                                // Unlike the other handlers, this one reads the field without the
                                // null fallback.
                                AesAuthHelper.this.authCallback.onError(5002);
                                AnalyticsReporter2.getInstance().reportEvent("001014021", vehicleId, ByteTools.shortToString(UriCode.FULL_SK_VERIFY), "0", String.valueOf(ByteTools.getShort((String) bleException.getData())));
                            }
                        });
                    }
                }

                @Override
                public final void onFail(BleFailure bleException) {
                    LogUtils.e("AESAuthHelper", "writeAuth onFail:" + bleException);
                    // Default 5002 stands when the failure carries no data, or its text is empty,
                    // and the code is not 100.
                    int errorCode = 5002;
                    Object data = bleException.getData();
                    int notNeedSyncRtc = errorCode;
                    if (!(data == null || !TextUtils.isNotEmpty(data.toString()))) {
                        // The payload text is read as hex, and those bytes as a big-endian int.
                        // For example, text whose bytes read as 16300 maps to 1030, and any value
                        // outside the listed ones maps to 1026.
                        int errorCode2 = (int) ByteTools.bytesToIntBig(ByteTools.hexStringToBytes(data.toString()));
                        long errcode = (long) errorCode2;
                        if (16199L == errcode) {
                            // 16199 splits on RTC state: 5114 only when informationResponse is
                            // present and reports isNeedSyncRtc, otherwise 2012, which includes
                            // every run where calibration succeeded.
                            notNeedSyncRtc = (AesAuthHelper.this.informationResponse == null || !AesAuthHelper.this.informationResponse.isNeedSyncRtc()) ? 2012 : 5114;
                        } else if (16200L == errcode) {
                            notNeedSyncRtc = 2009;
                        } else if (errorCode2 == 16297) {
                            notNeedSyncRtc = 1027;
                        } else if (errorCode2 == 16298) {
                            notNeedSyncRtc = 1028;
                        } else if (errorCode2 == 16299) {
                            notNeedSyncRtc = 1029;
                        } else if (errorCode2 == 16300) {
                            notNeedSyncRtc = 1030;
                        } else if (errorCode2 == 16301) {
                            notNeedSyncRtc = 1031;
                        } else if (errorCode2 == 16302) {
                            notNeedSyncRtc = 1032;
                        } else {
                            notNeedSyncRtc = 1026;
                        }
                    }
                    // Checked after the payload mapping, so failure code 100 gives 3002 even when
                    // the payload held a mapped vehicle code.
                    if (bleException.getCode() == 100) {
                        notNeedSyncRtc = 3002;
                    }
                    if (AesAuthHelper.this.authCallback != null) {
                        AesAuthHelper.this.authCallback.onError(notNeedSyncRtc);
                    } else {
                        AesAuthHelper.this.authCallback = new AuthCallback() {
                            @Override
                            public final void onSuccess(String vehicleId2) {
                                LogUtils.i("AESAuthHelper", "认证成功但是回调为空");
                            }

                            @Override
                            public final void onError(int errorCode) {
                                LogUtils.i("AESAuthHelper", "认证失败但是回调为空： errorCode == " + errorCode);
                            }
                        };
                        AesAuthHelper.this.authCallback.onError(notNeedSyncRtc);
                    }
                    // Analytics gets the payload through ByteTools.getShort, not the mapped code
                    // the caller received.
                    AnalyticsReporter2.getInstance().reportEvent("001014021", vehicleId, ByteTools.shortToString(UriCode.FULL_SK_VERIFY), "0", String.valueOf(ByteTools.getShort((String) bleException.getData())));
                }
            });
            return;
        }
        throw new IllegalArgumentException("You must set callback");
    }
}
