package cn.renletor.starlink.util;

import android.content.Context;

/**
 * Masks personal data for display: the phone's middle digits, the given name (replaced by a title
 * from the sex code "0" male / "1" female), the birth year, the address after the district, the ID
 * number between its first and last digits.
 */
public class DesensitizationInformation {

    public static String PhoneNumberDispose(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + stars(phone.length() - 7) + phone.substring(phone.length() - 4);
    }

    public static String NameDispose(String name, String sexCode) {
        if (name == null || name.trim().isEmpty()) {
            return name == null ? "" : name;
        }
        String family = name.trim().substring(0, 1);
        if ("0".equals(sexCode)) {
            return family + "先生";
        } else if ("1".equals(sexCode)) {
            return family + "女士";
        }
        return family + stars(name.trim().length() - 1);
    }

    /** "1990-05-01" gives "****-05-01". */
    public static String BirthdayDispose(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return birthday == null ? "" : birthday;
        }
        return "****" + birthday.substring(4);
    }

    /** Keeps the first six characters (province and city), masks the rest. */
    public static String AddressDispose(String address) {
        if (address == null || address.length() <= 6) {
            return address == null ? "" : address;
        }
        return address.substring(0, 6) + stars(Math.min(address.length() - 6, 8));
    }

    /** Keeps the first and last four characters of the ID number. */
    public static String IdentificationNumberDispose(Context context, String idNumber) {
        if (idNumber == null || idNumber.length() <= 8) {
            return idNumber == null ? "" : idNumber;
        }
        return idNumber.substring(0, 4) + stars(idNumber.length() - 8) + idNumber.substring(idNumber.length() - 4);
    }

    private static String stars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
