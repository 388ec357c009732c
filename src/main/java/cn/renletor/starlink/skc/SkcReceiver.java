/*
 * Turns smart-key broadcasts into calls on up to four listener interfaces chosen by the shape of
 * their payload. onReceive switches on the intent action, reads that action's extras, and maps the
 * SDK's SKBConnectionState and SmartKeyControl enum values to the matching string constants in
 * SkcReceiverHelp. It then calls one listener slot. Each slot is set through its own setter and
 * holds at most one listener, so a later set replaces the earlier one. When a slot is empty, or an
 * action or enum value has no case, the broadcast is dropped without any error.
 */
package cn.renletor.starlink.skc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.melneren.skbsdk.SKBConnectionState;
import jp.co.melneren.skbsdk.SmartKeyControl;

import static cn.renletor.starlink.skc.SkcReceiverHelp.*;

/**
 * Must be registered through SkcReceiverHelp or directly with a filter for the actions below;
 * onReceive only handles actions that match one of its cases.
 */
public class SkcReceiver extends BroadcastReceiver {
    /**
     * Listener for connection state, key commands, invalidation, return and both engine-permission
     * actions that go to it; null by default.
     */
    private HandleReceiverAll handleReceiverAll;
    /**
     * Listener for the RSSI action only.
     */
    private HandleReceiverInt ihandleReceiver;
    /**
     * Listener for SKC_ACTION_ENGINE_START_PERMISSION_STATE only, which is a different action from
     * the enable-permission one sent to handleReceiverAll.
     */
    private HandleReceiverBool bhandleReceiver;
    /**
     * Listener for the disconnecting, getting-off and low-battery actions, which carry no payload.
     */
    private HandleReceiver handleReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or null action is ignored, so the switch never sees a null string;
        // switching on a null String would throw.
        if (intent != null) {
            String act = intent.getAction();
            if (act != null) {
                switch (act) {
                    // The connection state is only forwarded when handleReceiverAll is set and the
                    // extra is present. The error code is read either way but is only used in the
                    // forward.
                    case SKC_ACTION_CONNECTION_STATE_CHANGE:
                        // getSerializableExtra returns null when the extra is missing or was put
                        // under another key, and that case is skipped below. A value of another
                        // type would fail this cast with ClassCastException.
                        SKBConnectionState state = (SKBConnectionState) intent
                                .getSerializableExtra("KEY_CONNECTION_STATE");
                        // Passed through unchanged and may be null when the sender put no error
                        // code.
                        String e = intent.getStringExtra("KEY_ERROR_CODE");
                        if (handleReceiverAll != null) {
                            if (state != null) {
                                // Each handled enum value becomes the SkcReceiverHelp constant
                                // with the same text, for example SCANNING becomes "SCANNING". Any
                                // state not listed here is not forwarded.
                                switch (state) {
                                    case INITIAL:
                                        handleReceiverAll.handleSkcReciver(act,
                                                CONNECTION_STATE_CHANGE_INITIAL, e);
                                        break;
                                    case STAND_BY:
                                        handleReceiverAll.handleSkcReciver(act,
                                                CONNECTION_STATE_CHANGE_STAND_BY, e);
                                        break;
                                    case SCANNING://正在搜索
                                        handleReceiverAll.handleSkcReciver(act,
                                                CONNECTION_STATE_CHANGE_SCANNING, e);
                                        break;
                                    case CONNECTED://连接车未认证状态
                                        handleReceiverAll.handleSkcReciver(act,
                                                CONNECTION_STATE_CHANGE_CONNECTED, e);
                                        break;
                                    case AUTH_COMPLETED://连接车认证状态
                                        handleReceiverAll.handleSkcReciver(act,
                                                CONNECTION_STATE_CHANGE_AUTH_COMPLETED, e);

                                        break;
                                }
                            }
                        }
                        break;
                    // No extras are read; the listener only learns which action happened.
                    case SKC_ACTION_DISCONNECTING:
                        if (handleReceiver != null) {
                            handleReceiver.handleSkcReciver(act);
                        }
                        break;
                    // The command enum arrives under KEY_SMART_KEY_CONTROL and is forwarded
                    // through the two-String overload of handleReceiverAll.
                    case SKC_ACTION_SMART_KEY_CONTROL:
                        SmartKeyControl cmd = (SmartKeyControl) intent
                                .getSerializableExtra("KEY_SMART_KEY_CONTROL");

                        if (handleReceiverAll != null) {
                            if (cmd != null) {
                                // Each case maps an enum value to a string constant with the same
                                // spelling, so LOCK_SHORT is delivered as "LOCK_SHORT". Commands
                                // without a case here are silently dropped.
                                switch (cmd) {
                                    case PANIC_LONG://紧急求助长按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_PANIC_LONG);
                                        break;
                                    case PANIC_SHORT://紧急求助短按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_PANIC_SHORT);
                                        break;
                                    case LOCK_LONG://锁门长按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_LOCK_LONG);
                                        break;
                                    case LOCK_SHORT://锁门短按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_LOCK_SHORT);
                                        break;
                                    case UNLOCK_LONG://开门长按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_UNLOCK_LONG);
                                        break;
                                    case UNLOCK_SHORT://开门短按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_UNLOCK_SHORT);
                                        break;
                                    case TRUNK_LONG://尾门长按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_TRUNK_LONG);
                                        break;
                                    case TRUNK_SHORT://尾门短按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_TRUNK_SHORT);
                                        break;
                                    case PBW_LONG:
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_PBW_LONG);
                                        break;
                                    case PBW_SHORT:
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_PBW_SHORT);
                                        break;
                                    case RIGHT_SLIDE_DOOR_LONG://右滑门长按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_RIGHT_SLIDE_DOOR_LONG);
                                        break;
                                    case RIGHT_SLIDE_DOOR_SHORT://右滑门短按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_RIGHT_SLIDE_DOOR_SHORT);
                                        break;
                                    case LEFT_SLIDE_DOOR_LONG://左滑门长按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_LEFT_SLIDE_DOOR_LONG);
                                        break;
                                    case LEFT_SLIDE_DOOR_SHORT://左滑门短按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_LEFT_SLIDE_DOOR_SHORT);
                                        break;
                                    case POWER_BACK_DOOR_LONG://电动后门长按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_POWER_BACK_DOOR_LONG);
                                        break;
                                    case POWER_BACK_DOOR_SHORT://电动后门短按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_POWER_BACK_DOOR_SHORT);
                                        break;
                                    case AIR_CONDITIONER_LONG://空调控制长按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_AIR_CONDITIONER_LONG);
                                        break;
                                    case AIR_CONDITIONER_SHORT://空调控制短按
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_AIR_CONDITIONER_SHORT);
                                        break;
                                    case KEY_ON:
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_KEY_ON);
                                        break;
                                    case KEY_OFF:
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_KEY_OFF);
                                        break;
                                    case REGISTRATION_INVALID:
                                        handleReceiverAll.handleSkcReciver(act,
                                                SMART_KEY_CONTROL_REGISTRATION_INVALID);
                                        break;
                                }
                            }
                        }

                        break;
                    // Forwarded with only the action string, through the single-argument overload.
                    case SKC_ACTION_INVALIDATE_SMART_KEY_CONTROL://智能密钥授权无效化通知
                        if (handleReceiverAll != null) {
                            handleReceiverAll.handleSkcReciver(act);
                        }
                        break;
                    case SKC_ACTION_ENABLE_ENGINE_START_PERMISSION_STATE:
                        // Defaults to false when the extra is missing, so a missing value looks
                        // the same to the listener as an explicit denial.
                        boolean permission = intent.getBooleanExtra("KEY_ENABLE_ENGINE_START_PERMISSION_STATE", false);
                        if (handleReceiverAll != null) {
                            handleReceiverAll.handleSkcReciver(act, permission);
                        }
                        break;
                    // Only carPageActions in SkcReceiverHelp includes this action, so only
                    // receivers registered with that list get it.
                    case SKC_ACTION_RETURN:
                        if (handleReceiverAll != null) {
                            handleReceiverAll.handleSkcReciver(act);
                        }
                        break;
                    // This action and the low-battery action below share handleReceiver with the
                    // disconnecting action. The listener must tell them apart by the action
                    // string.
                    case SKC_ACTION_GETTING_OFF://手机下车
                        if (handleReceiver != null) {
                            handleReceiver.handleSkcReciver(act);
                        }
                        break;
                    case SKC_ACTION_BATTERY_LOW: //手机电量很低
                        if (handleReceiver != null) {
                            handleReceiver.handleSkcReciver(act);
                        }
                        break;
                    case SKC_ACTION_RSSI:

                        // Both readings default to 0 when the extras are missing. So 0 cannot be
                        // told apart from "not sent".
                        int mRssi = intent.getIntExtra("KEY_RSSI", 0);
                        int mAverageRSSI = intent.getIntExtra("KEY_AVERAGE_RSSI", 0);
                        if (ihandleReceiver != null) {
                            ihandleReceiver.handleSkcReciver(act, mRssi, mAverageRSSI);
                        }
                        break;
                    case SKC_ACTION_UPDATE_ENGINE_START_PERMISSION:
                        if (handleReceiverAll != null) {
                            // Passes the constant instead of act. The two are equal here, because
                            // this case is only reached when act matches it.
                            handleReceiverAll.handleSkcReciver(SKC_ACTION_UPDATE_ENGINE_START_PERMISSION);
                        }
                        break;
                    case SKC_ACTION_ENGINE_START_PERMISSION_STATE:
                        // Defaults to false when the extra is missing. It goes to bhandleReceiver,
                        // not handleReceiverAll, even though both listener types accept an action
                        // and a boolean.
                        boolean enableEngineStart = intent.getBooleanExtra("KEY_ENGINE_START_PERMISSION_STATE", false);
                        if (bhandleReceiver != null) {
                            bhandleReceiver.handleSkcReciver(act, enableEngineStart);
                        }
                        break;
                }

            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off every action routed to this slot.
     */
    public void setHandleReceiverAll(HandleReceiverAll handleReceiver) {
        this.handleReceiverAll = handleReceiver;
    }

    /**
     * Replaces the RSSI listener; null stops RSSI delivery.
     */
    public void setHandleReceiverInt(HandleReceiverInt handleReceiver) {
        this.ihandleReceiver = handleReceiver;
    }

    /**
     * Replaces the engine-start-permission listener; null stops that delivery.
     */
    public void setHandleReceiverBool(HandleReceiverBool handleReceiver) {
        this.bhandleReceiver = handleReceiver;
    }

    /**
     * Replaces the listener for the disconnecting, getting-off and low-battery actions; null stops
     * them.
     */
    public void setHandleReceiver(HandleReceiver handleReceiver) {
        this.handleReceiver = handleReceiver;
    }


    /**
     * Receives the raw signal reading and the averaged reading, both taken from intent extras.
     */
    public interface HandleReceiverInt {
        void handleSkcReciver(String action, int rssi, int averageRSSI);
    }

    /**
     * Receives the value of KEY_ENGINE_START_PERMISSION_STATE.
     */
    public interface HandleReceiverBool {
        void handleSkcReciver(String action, boolean enableEngineStart);
    }


    /**
     * Receives only the action string for actions that carry no payload.
     */
    public interface HandleReceiver {
        void handleSkcReciver(String action);
    }

    /**
     * Implementers must provide all four overloads. Which one is called depends on the action, not
     * on which values are present.
     */
    public interface HandleReceiverAll {
        void handleSkcReciver(String action);

        /**
         * smartKey is one of the SMART_KEY_CONTROL_* strings from SkcReceiverHelp.
         */
        void handleSkcReciver(String action, String smartKey);

        /**
         * state is one of the CONNECTION_STATE_CHANGE_* strings; error is the raw KEY_ERROR_CODE
         * extra, possibly null.
         */
        void handleSkcReciver(String action, String state, String error);

        /**
         * Called for SKC_ACTION_ENABLE_ENGINE_START_PERMISSION_STATE with its boolean extra.
         */
        void handleSkcReciver(String action, boolean enableEngineStart);

    }
}
