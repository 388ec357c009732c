package jp.co.melneren.skbsdk;

import java.util.EnumMap;
import java.util.Map;

/**
 * Message table of the SKB link. The vendor's byte table is not in the tree; these values are the
 * SDK's own: a control or indication is three bytes (kind, group, action) and is followed in its
 * 16-byte block by the rolling counter; a plain message is one 16-byte AES block; an error code
 * is its four digits as two bytes, zero-padded to a block (0107 -> 01 07 00 ...).
 */
final class SKBConstants {
    private static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            out[i] = (byte) v[i];
        }
        return out;
    }

    private static byte[] block(int... v) {
        byte[] out = new byte[16];
        for (int i = 0; i < v.length; i++) {
            out[i] = (byte) v[i];
        }
        return out;
    }

    static final byte[] IND_CONTROL_PANIC = b(0x49, 0x01, 0x01);
    static final byte[] IND_CONTROL_PANIC_LONG = b(0x49, 0x01, 0x02);
    static final byte[] IND_CONTROL_LOCK = b(0x49, 0x02, 0x01);
    static final byte[] IND_CONTROL_LOCK_LONG = b(0x49, 0x02, 0x02);
    static final byte[] IND_CONTROL_UNLOCK = b(0x49, 0x03, 0x01);
    static final byte[] IND_CONTROL_UNLOCK_LONG = b(0x49, 0x03, 0x02);
    static final byte[] IND_CONTROL_TRUNK = b(0x49, 0x04, 0x01);
    static final byte[] IND_CONTROL_TRUNK_LONG = b(0x49, 0x04, 0x02);
    static final byte[] IND_CONTROL_PBW = b(0x49, 0x05, 0x01);
    static final byte[] IND_CONTROL_PBW_LONG = b(0x49, 0x05, 0x02);
    static final byte[] IND_CONTROL_POWER_SLIDE_RIGHT = b(0x49, 0x06, 0x01);
    static final byte[] IND_CONTROL_POWER_SLIDE_RIGHT_LONG = b(0x49, 0x06, 0x02);
    static final byte[] IND_CONTROL_POWER_SLIDE_LEFT = b(0x49, 0x07, 0x01);
    static final byte[] IND_CONTROL_POWER_SLIDE_LEFT_LONG = b(0x49, 0x07, 0x02);
    static final byte[] IND_CONTROL_POWER_BACK_DOOR = b(0x49, 0x08, 0x01);
    static final byte[] IND_CONTROL_POWER_BACK_DOOR_LONG = b(0x49, 0x08, 0x02);
    static final byte[] IND_CONTROL_AIR_CON = b(0x49, 0x09, 0x01);
    static final byte[] IND_CONTROL_AIR_CON_LONG = b(0x49, 0x09, 0x02);
    static final byte[] IND_CONTROL_KEY_ON = b(0x49, 0x10, 0x01);
    static final byte[] IND_CONTROL_KEY_OFF = b(0x49, 0x10, 0x00);
    static final byte[] IND_CONTROL_REGISTRATION_INVALID = b(0x49, 0x20, 0x00);

    static final byte[] MSG_CONTROL_KEY_ON = b(0x43, 0x10, 0x01);
    static final byte[] MSG_CONTROL_KEY_OFF = b(0x43, 0x10, 0x00);
    static final byte[] MSG_CONTROL_ALL_OFF = b(0x43, 0x00, 0x00);
    static final byte[] MSG_REQUEST_LOG = block(0x4c, 0x4f, 0x47);
    static final byte[] MSG_RETURN_VEHICLE = block(0x52, 0x45, 0x54);
    static final byte[] MSG_SERVER_CONNECTION = block(0x53, 0x56, 0x52, 0x01);
    static final byte[] MSG_SERVER_CONNECTION_FAILURE = block(0x53, 0x56, 0x52, 0x00);
    static final byte[] MSG_SK_CONTROL_KEY_ON = block(0x53, 0x4b, 0x10, 0x01);
    static final byte[] MSG_SK_END_OF_USE = block(0x53, 0x4b, 0x45, 0x4f);

    static final byte[] ERROR_CODE_0102 = block(0x01, 0x02);
    static final byte[] ERROR_CODE_0103 = block(0x01, 0x03);
    static final byte[] ERROR_CODE_0104 = block(0x01, 0x04);
    static final byte[] ERROR_CODE_0105 = block(0x01, 0x05);
    static final byte[] ERROR_CODE_0106 = block(0x01, 0x06);
    static final byte[] ERROR_CODE_0107 = block(0x01, 0x07);
    static final byte[] ERROR_CODE_0206 = block(0x02, 0x06);
    static final byte[] ERROR_CODE_0207 = block(0x02, 0x07);
    static final byte[] ERROR_CODE_0307 = block(0x03, 0x07);
    static final byte[] ERROR_CODE_0406 = block(0x04, 0x06);
    static final byte[] ERROR_CODE_0407 = block(0x04, 0x07);
    static final byte[] ERROR_CODE_0505 = block(0x05, 0x05);
    static final byte[] ERROR_CODE_0506 = block(0x05, 0x06);
    static final byte[] ERROR_CODE_0507 = block(0x05, 0x07);
    static final byte[] ERROR_CODE_0604 = block(0x06, 0x04);
    static final byte[] ERROR_CODE_0605 = block(0x06, 0x05);
    static final byte[] ERROR_CODE_0606 = block(0x06, 0x06);
    static final byte[] ERROR_CODE_0607 = block(0x06, 0x07);
    static final byte[] ERROR_CODE_0707 = block(0x07, 0x07);
    static final byte[] ERROR_CODE_0807 = block(0x08, 0x07);
    static final byte[] ERROR_CODE_0906 = block(0x09, 0x06);
    static final byte[] ERROR_CODE_0907 = block(0x09, 0x07);
    static final byte[] ERROR_CODE_SK_0105 = block(0x53, 0x4b, 0x01, 0x05);
    static final byte[] ERROR_CODE_SK_0106 = block(0x53, 0x4b, 0x01, 0x06);
    static final byte[] ERROR_CODE_SK_0107 = block(0x53, 0x4b, 0x01, 0x07);
    static final byte[] ERROR_CODE_SK_0206 = block(0x53, 0x4b, 0x02, 0x06);
    static final byte[] ERROR_CODE_SK_0207 = block(0x53, 0x4b, 0x02, 0x07);

    /** The three-byte control of each Smart Key command. */
    static final Map<SmartKeyKind, byte[]> SMART_KEY_COMMAND_MAP = new EnumMap<>(SmartKeyKind.class);

    static {
        SMART_KEY_COMMAND_MAP.put(SmartKeyKind.PANIC, b(0x43, 0x01, 0x01));
        SMART_KEY_COMMAND_MAP.put(SmartKeyKind.LOCK, b(0x43, 0x02, 0x01));
        SMART_KEY_COMMAND_MAP.put(SmartKeyKind.UNLOCK, b(0x43, 0x03, 0x01));
        SMART_KEY_COMMAND_MAP.put(SmartKeyKind.TRUNK, b(0x43, 0x04, 0x01));
        SMART_KEY_COMMAND_MAP.put(SmartKeyKind.PBW, b(0x43, 0x05, 0x01));
        SMART_KEY_COMMAND_MAP.put(SmartKeyKind.RIGHT_SLIDE_DOOR, b(0x43, 0x06, 0x01));
        SMART_KEY_COMMAND_MAP.put(SmartKeyKind.LEFT_SLIDE_DOOR, b(0x43, 0x07, 0x01));
        SMART_KEY_COMMAND_MAP.put(SmartKeyKind.POWER_BACK_DOOR, b(0x43, 0x08, 0x01));
        SMART_KEY_COMMAND_MAP.put(SmartKeyKind.AIR_CONDITIONER, b(0x43, 0x09, 0x01));
    }
}
