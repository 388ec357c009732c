/*
 * Holds shared constants and a settable user identifier, though both getters return the fixed
 * UserID constant rather than the stored UserId field.
 */
package cn.renletor.starlink.discern;

public class ConstantUtil {
    public static final String UserID = "YOUR_DISCERN_USER_ID";
    private static String UserId = "";

    public static final int DISCERN_TYPE = 0;

    public static void setUserId(String userId) {
        UserId = userId;
    }
    public static final String INTENT_MOTOR_CONFIG = "motorConfig";
    public static String getUserId() {
        return UserID;
    }


    public static String getUserid() {
        return UserID;
    }
}
