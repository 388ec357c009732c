package com.quariria.dk.util;

import java.util.List;

public class QuaririaPluginTextUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    public static String[] listToArray(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    /** Masks the middle of a plate number or VIN: the first 3 and last 4 characters stay. */
    public static String encrypt(String s) {
        if (s == null || s.length() <= 7) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, 3));
        for (int i = 3; i < s.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - 4)).toString();
    }
}
