/*
 * Shared string constants for the IPC broadcast path. They are the intent extra keys that carry
 * the operation name and payload, and the broadcast action strings. LebIpcReceiver accepts only
 * ACTION and reads KEY to decide where the payload goes.
 */
package com.module.communication.ipc.consts;

public class DKPlugin {

    /**
     * Extra whose string value names the operation; LebIpcReceiver switches on it and ignores the
     * intent when it is absent.
     */
    public final static String KEY = "leb_ipc_key";

    public final static String KEY_BUNDLE = "leb_ipc_bundle";


    public final static String KEY_VIN = "leb_ipc_vin";

    public final static String KEY_USERID = "leb_ipc_userId";

    public final static String KEY_CLASS_NAME = "leb_ipc_class_name";

    public final static String KEY_PROCESSOR_NAME = "leb_ipc_processor_name";


    public final static String KEY_KEY_INVALID = "leb_ipc_key_invalid";

    public final static String KEY_TOKEN = "leb_ipc_token";

    public final static String KEY_VALUE = "leb_ipc_value";

    /**
     * Operation value that LebIpcReceiver re-broadcasts under ACTION_DK within its own package,
     * with the payload attached under this same key.
     */
    public final static String KEY_LOGIN = "leb_ipc_key_login";

    public final static String KEY_DK_LOG = "leb_ipc_key_log";

    /**
     * Operation value that LebIpcReceiver re-broadcasts under ACTION_DK with no payload and no
     * package restriction.
     */
    public final static String KEY_LOGOUT = "leb_ipc_key_logout";

    public final static String KEY_GET_VEHICLE = "leb_ipc_key_get_vehicle";

    public final static String KEY_GET_CONTROLS = "leb_ipc_key_get_controls";

    public final static String KEY_SEND_CONTROL = "leb_ipc_key_send_control";

    public final static String KEY_CONTROL_RESULT = "leb_ipc_key_control_result";

    public final static String KEY_VEHICLE_STATUS = "leb_ipc_key_vehicle_status";

    /**
     * The only action LebIpcReceiver handles; intents with any other action return at once.
     */
    public final static String ACTION = "intent.action.subaru.ACTION_DK_IPC";

    public final static String ACTION_DK = "intent.action.subaru.ACTION_DK";

    public final static String ACTION_FRIEND = "com.subaru.friends";

    public final static String ACTION_HOME = "com.subaru.home";

    public final static String ACTION_MAIN = "com.subaru.main";

    public final static String ACTION_VEHICLES = "com.subaru.vehicles";

    public final static String KEY_SKIP_SKBHOME = "leb_ipc_skb_home";

    public final static String KEY_SKIP_SKBINIT = "leb_ipc_skb_init";

}
