package com.quariria.key.constants;

public class SpConstants {

    /**
     * SharedPreferences key of the access-token key hash kept per vehicle.
     */
    public static String getAccessKeyEnckey(String mountId) {
        return "access_key_enckey_" + mountId;
    }
}
