/*
 * Runs one pass over a sender's queue of outgoing BLE writes. It drops entries that are finished,
 * failed or timed out, and resends those whose protocol carries a resend manager once its interval
 * has passed. Entries that use up their resend count are removed, and their callback gets a write
 * failure with error 100. Each pass ends by posting message 4112 to the handler after 500 ms; an
 * empty queue cancels pending 4112 messages instead.
 */
package com.quariria.key.ble.receiver;

import android.os.Handler;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.components.dependence.error.message.ErrorMessages;
import com.quariria.key.components.dependence.error.model.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.DKString;

import java.util.concurrent.CopyOnWriteArrayList;

class ResendChecker {
    /**
     * Replaced by the sender given to each check; resends go through it.
     */
    private BleDataSender sendModel;
    private Handler handler;

    ResendChecker(Handler handler) {
        this.handler = handler;
    }

    final void checkResendQueue(BleDataSender model) {
        if (model == null) {
            return;
        }
        sendModel = model;
        long currentTime = System.currentTimeMillis();
        CopyOnWriteArrayList<BleSendModel> sendQueue = sendModel != null ? sendModel.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>();
        // Removing pending 4112 messages here stops the 500 ms rescheduling that ends a normal
        // pass.
        if (sendQueue.isEmpty()) {
            LogUtils.i(ResendChecker.class, "no send model, size is empty");
            if (handler != null) {
                handler.removeMessages(4112);
            }
            return;
        }
        // Counts entries not yet in state 40, for the log only.
        int counts = 0;
        sendQueue = sendModel != null ? sendModel.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>();
        for (BleSendModel send : sendQueue) {
            // 40: final answer received
            if (send.getState() != 40) {
                counts++;
            }
        }
        if (counts > 0) {
            LogUtils.i(ResendChecker.class, DKString.format("there is %d items not receive final answer", counts));
        }

        sendQueue = sendModel != null ? sendModel.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>();
        // The list is copy-on-write, so removing while iterating does not disturb the loop, which
        // walks the snapshot taken when it began.
        for (BleSendModel send : sendQueue) {
            if (send == null) {
                continue;
            }
            if (send.protocol == null) {
                sendQueue = sendModel != null ? sendModel.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>();
                sendQueue.remove(send);
                continue;
            }
            if (40 == send.getState()) {
                sendQueue = sendModel != null ? sendModel.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>();
                sendQueue.remove(send);
            } else if (50 == send.getState()) {
                LogUtils.v(ResendChecker.class, "-----发送数据失败------" + send.describe());
                sendQueue = sendModel != null ? sendModel.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>();
                sendQueue.remove(send);
            } else if (30 == send.getState()) {
                LogUtils.v(ResendChecker.class, "-----已接收，等待后续回应------");
                if (send.isTimeout()) {
                    sendQueue = sendModel != null ? sendModel.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>();
                    sendQueue.remove(send);
                }
            } else {
                // Entries in states other than 10, 30, 40 and 50 are left as they are.
                if (10 == send.getState()) {
                    if (IResendProtocol.class.isAssignableFrom(send.protocol.getClass())) {
                        IResendProtocol resendProtocol = (IResendProtocol) send.protocol;
                        BleResendManager resendManager = resendProtocol.getResendManager();
                        if (resendManager == null) {
                            continue;
                        }
                        LogUtils.d(ResendChecker.class, "currTime - resendManager.getLastSendTime()" + (currentTime - resendManager.getLastSendTime()));
                        LogUtils.d(ResendChecker.class, "resendManager.getSpiltTime()" + resendManager.getSpiltTime());
                        // Example: last sent at 1000 ms with a split time of 300 ms. A check at
                        // 1200 (elapsed 200) waits, while one at 1400 (elapsed 400) acts; an
                        // elapsed time equal to the split time still waits.
                        if (currentTime - resendManager.getLastSendTime() > resendManager.getSpiltTime()) {
                            // With a level count of zero or less, the entry is neither resent nor
                            // removed, even after its interval.
                            if (resendManager.getLevelCount() > 0) {
                                LogUtils.d(ResendChecker.class, "当前发送次数：" + resendManager.getResendCount());
                                LogUtils.d(ResendChecker.class, "当前最大发送次数为：" + resendManager.getMaxResendCount());
                                // The entry fails once the resend count reaches the maximum. A
                                // count below it restarts the send through the sender and calls
                                // resend on the manager.
                                if (resendManager.getResendCount() >= resendManager.getMaxResendCount()) {
                                    LogUtils.v(ResendChecker.class, "----超过重发次数---" + send.describe());
                                    sendQueue = sendModel != null ? sendModel.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>();
                                    sendQueue.remove(send);
                                    if (send.callback != null)
                                        send.callback.onWriteFailure(new BleException(100,
                                                ErrorMessages.getMessage(100)));
                                } else {
                                    LogUtils.v(ResendChecker.class, String.format("----准备重发数据,第 %d 次---", resendManager.getResendCount() + 1) + send.describe());
                                    if (sendModel != null)
                                        sendModel.restartSend(send);
                                    resendManager.resend();
                                }
                            }
                        }
                    } else {
                        // Protocols without resend support are never resent; they are only dropped
                        // on timeout, with no callback.
                        if (send.isTimeout()) {
                            sendQueue = sendModel != null ? sendModel.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>();
                            sendQueue.remove(send);
                        }
                    }
                }
            }

        }
        if (handler == null) {
            return;
        }
        // Queues message 4112 for 500 ms later so the handler can trigger the next pass; without a
        // handler the check runs once.
        handler.sendEmptyMessageDelayed(4112, 500);
    }
}
