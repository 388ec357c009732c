/*
 * Routes a decoded response to the ProtocolCallback of the send model it answers and sets that
 * model's state from the response result code. handleResponse first handles a missing protocol,
 * then passes the response to the listener, then sorts vehicle control responses and other
 * BleBaseResponse types into state 30 or 40. recordLastResult is a separate static step that
 * stores the response's result byte in the shared BleBaseResponse.lastRes. Exceptions inside
 * handleResponse are printed and swallowed, so a faulty listener does not reach the caller.
 */
package com.quariria.key.ble.receiver;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;

public class BleResponseHandler {
    /**
     * Created eagerly, so getInstance returns this same instance.
     */
    private static BleResponseHandler instance = new BleResponseHandler();

    public static BleResponseHandler getInstance() {
        if (instance == null) {
            instance = new BleResponseHandler();
        }
        return instance;
    }

    final  synchronized void handleResponse(BleWholeProtocol whole, BleSendModel sendModel) {
            IBaseProtocol baseProtocol;
        try {
            baseProtocol = whole.getProto();
            // With a listener, a missing protocol is reported as failure 301 and stops here;
            // without one, processing continues and reaches the non-BleBaseResponse return below.
            if (baseProtocol == null && sendModel != null && sendModel.listener != null) {
                LogUtils.e(BleResponseHandler.class, "PROTO IS NULL : " + whole);
                sendModel.listener.onFail(new BleFailure(301));
                return;
            }
            if(sendModel != null && sendModel.listener != null) {
                sendModel.listener.onReceive(baseProtocol, whole);
            }
            // Vehicle control results 4 and 6 give state 30; every other value, including 0, 1, 2,
            // 3 and 5, gives state 40, e.g. result 4 gives 30 and result 7 gives 40.
            if (baseProtocol instanceof BleVehicleControlResponse) {
                BleBaseResponse response = (BleVehicleControlResponse)baseProtocol;
                if (sendModel != null && response!= null) {
                    if (response.getResult() != 0 && response.getResult() != 1 && response.getResult() != 2 && response.getResult() != 3 && response.getResult() != 5) {
                        if (response.getResult() != 6 && response.getResult() != 4) {

                            sendModel.setState(40);
                        } else {

                            sendModel.setState(30);
                        }
                    } else {
                        sendModel.setState(40);

                    }
                    // Returning here keeps the "no send model" log for cases where the model or
                    // response is null.
                    return;
                }
                LogUtils.d((Object)this, "找不到车控返回结果对应的sendModel");
            } else {
                if(sendModel == null) {
                    LogUtils.d((Object)this, "找不到非车控和车辆信息的返回结果对应的sendModel");
                    return;
                }
                if (!(baseProtocol instanceof BleBaseResponse)) {
                    LogUtils.d((Object)this, "非车控和车辆信息的返回结果，没有继承BleBaseResponse");
                    return;
                }
                BleBaseResponse response = (BleBaseResponse)baseProtocol;
                // For other responses, results 4, 6 and 90 give state 30 and anything else gives
                // 40.
                if (response.getResult() != 6 && response.getResult() != 4 && response.getResult() != 90) {
                    sendModel.setState(40);
                } else {
                    sendModel.setState(30);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Stores the result byte of any BleBaseResponse subclass into the shared lastRes; a null
     * protocol is only logged and other protocol types leave lastRes unchanged.
     */
    static void recordLastResult(BleWholeProtocol whole) {
        IBaseProtocol baseProtocol = whole.getProto();
        if (baseProtocol == null) {
            LogUtils.e(BleResponseHandler.class, "handlerBaseReceiveException IBaseProtocol is null");
        } else {
            if (!BleBaseResponse.class.isAssignableFrom(baseProtocol.getClass())) {
                return;
            }

            BleBaseResponse response = (BleBaseResponse)baseProtocol;
            byte result = response.getRes();
            if (BleBaseResponse.lastRes > result) {
               byte defaultRes = BleBaseResponse.DEFAULT_RES;
            }

            BleBaseResponse.lastRes = result;
        }
    }
}
