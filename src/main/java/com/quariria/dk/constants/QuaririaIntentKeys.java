/*
 * Action names and extra keys used when passing data between screens. The sender and the receiver
 * must use the same constant for a value to arrive.
 */
package com.quariria.dk.constants;

public class QuaririaIntentKeys {
    public static final String ACTION_SETTING = "com.subaru.activity.setting";
    public static final String ACTION_HOME = "com.subaru.main";
    public static final String ENABLE_VEHICLE = "com.quariria.activity.enable";


    /**
     * The extra keys use a dk_ prefix, while PHONENO and KEY_HIDE_CHECK_BTN follow a different
     * spelling; changing any value breaks readers that still use the old string.
     */
    public static final String VINNO = "dk_vinNo";
    public static final String FRIENDBEAN = "dk_friendBean";
    public static final String ROLEID = "dk_roleId";
    public static final String VEHICLEBEAN = "dk_vehicleBean";
    public static final String KEYINFO_SOURCE = "dk_keyinfo_source";
    public static final String SELECT_FRIEND = "dk_select_friend";
    public static final String SHAREBEAN = "dk_shareBean";

    public static final String PHONENO = "dkPhoneNo";   //手机号码

    public static final String KEY_HIDE_CHECK_BTN = "DK_HIDEBTN";

}
