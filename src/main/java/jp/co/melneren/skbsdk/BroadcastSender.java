package jp.co.melneren.skbsdk;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Notifies the app of SKB and SharedKey events. Each intent goes to the app's local receivers
 * (LocalBroadcastManager) and, limited to the app's package, to receivers registered on a context.
 */
final class BroadcastSender {

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
    }

    private static void send(Context context, String action) {
        send(context, new Intent(action));
    }

    static void sendConnectionStateBroadcast(Context context, SKBConnectionState state, SKBErrorCode errorCode) {
        send(context, new Intent("ACTION_NOTIFY_CONNECTION_STATE_CHANGE")
                .putExtra("KEY_CONNECTION_STATE", state).putExtra("KEY_ERROR_CODE", errorCode.toString()));
    }

    static void sendDisconnectingBroadcast(Context context) {
        send(context, "ACTION_NOTIFY_DISCONNECTING");
    }

    static void sendSmartKeyControlBroadcast(Context context, SmartKeyControl control) {
        send(context, new Intent("ACTION_NOTIFY_SMART_KEY_CONTROL").putExtra("KEY_SMART_KEY_CONTROL", control));
    }

    static void sendInvalidateSmartKeyControlBroadcast(Context context) {
        send(context, "ACTION_NOTIFY_INVALIDATE_SMART_KEY_CONTROL");
    }

    static void sendEnableEngineStartPermissionBroadcast(Context context, boolean enabled) {
        send(context, new Intent("ACTION_NOTIFY_ENABLE_ENGINE_START_PERMISSION_STATE")
                .putExtra("KEY_ENABLE_ENGINE_START_PERMISSION_STATE", enabled));
    }

    static void sendEngineStartPermissionBroadcast(Context context, boolean held) {
        send(context, new Intent("ACTION_NOTIFY_ENGINE_START_PERMISSION_STATE")
                .putExtra("KEY_ENGINE_START_PERMISSION_STATE", held));
    }

    static void sendUpdateEngineStartPermissionBroadcast(Context context) {
        send(context, "ACTION_REQUEST_UPDATE_ENGINE_START_PERMISSION");
    }

    static void sendReturnBroadcast(Context context) {
        send(context, "ACTION_NOTIFY_RETURN");
    }

    static void sendGettingOffBroadcast(Context context) {
        send(context, "ACTION_NOTIFY_GETTING_OFF");
    }

    static void sendRegistrationInvalidBroadcast(Context context) {
        send(context, "ACTION_NOTIFY_REGISTRATION_INVALID");
    }

    static void sendRssiBroadcast(Context context, int rssi, int averageRssi) {
        send(context, new Intent("ACTION_NOTIFY_RSSI").putExtra("KEY_RSSI", rssi).putExtra("KEY_AVERAGE_RSSI", averageRssi));
    }

    /** Asks the app to fetch the server time for the key's lending (answered by SkcLinkManager). */
    static void sendRequestServerTimeBroadcast(Context context, String lendManagementId, String data) {
        send(context, new Intent("ACTION_REQUEST_SERVER_TIME")
                .putExtra("KEY_LEND_MANAGEMENT_ID", lendManagementId).putExtra("KEY_POST_DATA", data));
    }

    /** Asks the app to upload a key-box log record (answered by SkcLinkManager). */
    static void sendUploadLogBroadcast(Context context, String lendManagementId, String data) {
        send(context, new Intent("ACTION_REQUEST_UPLOAD_LOG")
                .putExtra("KEY_LEND_MANAGEMENT_ID", lendManagementId).putExtra("KEY_POST_DATA", data));
    }

    static void sendConnectionState(Context context, SKBConnectionState state, SKBErrorCode errorCode) {
        send(context, new Intent("ACTION_NOTIFY_SK_CONNECTION_STATE_CHANGE")
                .putExtra("KEY_CONNECTION_STATE", state).putExtra("KEY_ERROR_CODE", errorCode.toString()));
    }

    static void sendInRange(Context context, boolean inRange) {
        send(context, new Intent("ACTION_NOTIFY_SK_IN_RANGE").putExtra("KEY_IN_RANGE", inRange));
    }

    static void sendOperationState(Context context, SharedKeyOperationState state) {
        send(context, new Intent("ACTION_NOTIFY_SK_OPERATION_STATE").putExtra("KEY_OPERATION_STATE", state));
    }

    static void sendSharedKeyState(Context context, SharedKeyState state, SKBErrorCode errorCode) {
        send(context, new Intent("ACTION_NOTIFY_SK_STATE")
                .putExtra("KEY_SHARED_KEY_STATE", state).putExtra("KEY_ERROR_CODE", errorCode.toString()));
    }

    static void sendRssi(Context context, int rssi, int averageRssi) {
        send(context, new Intent("ACTION_NOTIFY_SK_RSSI").putExtra("KEY_RSSI", rssi).putExtra("KEY_AVERAGE_RSSI", averageRssi));
    }

    static void sendFlagReceived(Context context) {
        send(context, "ACTION_NOTIFY_SK_FLAG_RECEIVED");
    }
}
