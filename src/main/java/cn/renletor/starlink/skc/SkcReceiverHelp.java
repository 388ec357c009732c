/*
 * Holds the action names and payload strings shared with SkcReceiver, plus ready-made action lists
 * for registering it. The array overload of registerSkcReceiver registers on the given Context and
 * adds the not-exported flag on Android 13 and later. The single-action overload registers with
 * LocalBroadcastManager instead. unRegisterSkcReceiver only removes a receiver from the
 * LocalBroadcastManager passed to it.
 */
package cn.renletor.starlink.skc;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SkcReceiverHelp {
    /**
     * Five actions. Every one is routed to handleReceiverAll, so a receiver registered with this
     * list only needs that listener.
     */
    public static final String[] firstPageActions = new String[]{
            SkcReceiverHelp.SKC_ACTION_CONNECTION_STATE_CHANGE,
            SkcReceiverHelp.SKC_ACTION_SMART_KEY_CONTROL,
            SkcReceiverHelp.SKC_ACTION_INVALIDATE_SMART_KEY_CONTROL,
            SkcReceiverHelp.SKC_ACTION_ENABLE_ENGINE_START_PERMISSION_STATE,
            SkcReceiverHelp.SKC_ACTION_UPDATE_ENGINE_START_PERMISSION
    };
    /**
     * The first-page list plus SKC_ACTION_RETURN, giving six actions, all routed to
     * handleReceiverAll.
     */
    public static final String[] carPageActions = new String[]{
            SkcReceiverHelp.SKC_ACTION_CONNECTION_STATE_CHANGE,
            SkcReceiverHelp.SKC_ACTION_SMART_KEY_CONTROL,
            SkcReceiverHelp.SKC_ACTION_INVALIDATE_SMART_KEY_CONTROL,
            SkcReceiverHelp.SKC_ACTION_ENABLE_ENGINE_START_PERMISSION_STATE,
            SkcReceiverHelp.SKC_ACTION_UPDATE_ENGINE_START_PERMISSION,
            SkcReceiverHelp.SKC_ACTION_RETURN
    };

    /**
     * A single action, for callers that only need connection state changes.
     */
    public static final String[] customActions = new String[]{
            SkcReceiverHelp.SKC_ACTION_CONNECTION_STATE_CHANGE
    };
    /**
     * These String fields are compile-time constants, so Java initializes them before the arrays
     * above. The arrays therefore hold these values and not null, even though they are declared
     * earlier in the file.
     */
    public static final String SKC_ACTION_CONNECTION_STATE_CHANGE = "ACTION_NOTIFY_CONNECTION_STATE_CHANGE";
    public static final String CONNECTION_STATE_CHANGE_INITIAL = "INITIAL";
    public static final String CONNECTION_STATE_CHANGE_STAND_BY = "STAND_BY";
    public static final String CONNECTION_STATE_CHANGE_SCANNING = "SCANNING";
    public static final String CONNECTION_STATE_CHANGE_CONNECTED = "CONNECTED";
    public static final String CONNECTION_STATE_CHANGE_AUTH_COMPLETED = "AUTH_COMPLETED";
    /**
     * The action names from here on are package-private. Code outside this package can only get
     * them through the public arrays or by repeating the strings.
     */
    static final String SKC_ACTION_DISCONNECTING = "ACTION_NOTIFY_DISCONNECTING";
    static final String SKC_ACTION_SMART_KEY_CONTROL = "ACTION_NOTIFY_SMART_KEY_CONTROL";
    static final String SKC_ACTION_INVALIDATE_SMART_KEY_CONTROL = "ACTION_NOTIFY_INVALIDATE_SMART_KEY_CONTROL";
    static final String SKC_ACTION_ENABLE_ENGINE_START_PERMISSION_STATE = "ACTION_NOTIFY_ENABLE_ENGINE_START_PERMISSION_STATE";
    static final String SKC_ACTION_ENGINE_START_PERMISSION_STATE = "ACTION_NOTIFY_ENGINE_START_PERMISSION_STATE";
    static final String SKC_ACTION_RETURN = "ACTION_NOTIFY_RETURN";
    static final String SKC_ACTION_GETTING_OFF = "ACTION_NOTIFY_GETTING_OFF";
    static final String SKC_ACTION_BATTERY_LOW = "ACTION_NOTIFY_BATTERY_LOW";
    static final String SKC_ACTION_RSSI = "ACTION_NOTIFY_RSSI";
    static final String SKC_ACTION_UPDATE_ENGINE_START_PERMISSION = "ACTION_REQUEST_UPDATE_ENGINE_START_PERMISSION";

    /**
     * The SMART_KEY_CONTROL_* values are what SkcReceiver passes to the two-String overload of
     * HandleReceiverAll. Each one matches the SmartKeyControl enum name it came from.
     */
    public static final String SMART_KEY_CONTROL_PANIC_LONG = "PANIC_LONG";
    public static final String SMART_KEY_CONTROL_PANIC_SHORT = "PANIC_SHORT";
    public static final String SMART_KEY_CONTROL_LOCK_LONG = "LOCK_LONG";
    public static final String SMART_KEY_CONTROL_LOCK_SHORT = "LOCK_SHORT";
    public static final String SMART_KEY_CONTROL_UNLOCK_LONG = "UNLOCK_LONG";
    public static final String SMART_KEY_CONTROL_UNLOCK_SHORT = "UNLOCK_SHORT";
    public static final String SMART_KEY_CONTROL_TRUNK_LONG = "TRUNK_LONG";
    public static final String SMART_KEY_CONTROL_TRUNK_SHORT = "TRUNK_SHORT";
    public static final String SMART_KEY_CONTROL_PBW_LONG = "PBW_LONG";
    public static final String SMART_KEY_CONTROL_PBW_SHORT = "PBW_SHORT";
    public static final String SMART_KEY_CONTROL_RIGHT_SLIDE_DOOR_LONG = "RIGHT_SLIDE_DOOR_LONG";
    public static final String SMART_KEY_CONTROL_RIGHT_SLIDE_DOOR_SHORT = "RIGHT_SLIDE_DOOR_SHORT";
    public static final String SMART_KEY_CONTROL_LEFT_SLIDE_DOOR_LONG = "LEFT_SLIDE_DOOR_LONG";
    public static final String SMART_KEY_CONTROL_LEFT_SLIDE_DOOR_SHORT = "LEFT_SLIDE_DOOR_SHORT";
    public static final String SMART_KEY_CONTROL_POWER_BACK_DOOR_LONG = "POWER_BACK_DOOR_LONG";
    public static final String SMART_KEY_CONTROL_POWER_BACK_DOOR_SHORT = "POWER_BACK_DOOR_SHORT";
    public static final String SMART_KEY_CONTROL_AIR_CONDITIONER_LONG = "AIR_CONDITIONER_LONG";
    public static final String SMART_KEY_CONTROL_AIR_CONDITIONER_SHORT = "AIR_CONDITIONER_SHORT";
    public static final String SMART_KEY_CONTROL_KEY_ON = "KEY_ON";
    public static final String SMART_KEY_CONTROL_KEY_OFF = "KEY_OFF";
    public static final String SMART_KEY_CONTROL_REGISTRATION_INVALID = "REGISTRATION_INVALID";

    /**
     * Each action in the array is added to one filter, so one receiver instance handles all of
     * them. An empty array gives a filter that matches no action.
     */
    public static void registerSkcReceiver(Context context, SkcReceiver skcReceiver, String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String act : actions) {
            filter.addAction(act);
        }
        // From API 33 (TIRAMISU) a flag is passed to mark the receiver as not exported. Older
        // platforms do not accept that flag argument, so they use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(skcReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(skcReceiver, filter);
        }
    }

    /**
     * Registers through the app-local LocalBroadcastManager instead of the Context. It only sees
     * broadcasts sent through the same manager, not system-wide ones.
     */
    public static void registerSkcReceiver(Context context, SkcReceiver skcReceiver, String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        LocalBroadcastManager.getInstance(context).registerReceiver(skcReceiver, filter);
    }


    /**
     * Removes the receiver only from the manager given. A receiver registered through the array
     * overload above is registered on a Context and is not removed by this call.
     */
    public static void unRegisterSkcReceiver(LocalBroadcastManager localBroadcastManager, SkcReceiver skcReceiver) {
        localBroadcastManager.unregisterReceiver(skcReceiver);
    }

}
