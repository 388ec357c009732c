package cn.renletor.starlink.util;

import android.content.Context;
import android.provider.Settings;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.renletor.starlink.R;

/**
 * String, number and date helpers shared by the screens.
 */
public class Utility {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    /** Characters the server's free-text fields do not take. */
    private static final String PROHIBITED = "<>\"'\\&";

    /** Cuts ASCII whitespace and full-width spaces from both ends; null gives "". */
    public static String trim(Context context, String str) {
        if (str == null) {
            return "";
        }
        String zen = context != null ? context.getString(R.string.zenkaku_space) : "\u3000";
        int start = 0;
        int end = str.length();
        while (start < end && isSpace(str.charAt(start), zen)) {
            start++;
        }
        while (end > start && isSpace(str.charAt(end - 1), zen)) {
            end--;
        }
        return str.substring(start, end);
    }

    private static boolean isSpace(char c, String zen) {
        return c <= ' ' || c == '\u3000' || zen.indexOf(c) >= 0;
    }

    /** Undoes escape: the entities the server keeps in text become characters again. */
    public static String decode(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** Free text as the server keeps it: markup characters as entities. Null gives "". */
    public static String escape(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** 0 for null, empty or unreadable text. */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 0 for null, empty or unreadable text. */
    public static double parseDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Plain decimal without trailing zeros, e.g. 31.23. */
    public static String formatDouble(double value) {
        return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }

    /** True when every character is a digit; "" counts as digits, null does not. */
    public static boolean isNum(String str) {
        return str != null && str.matches("[0-9]*");
    }

    /** The number for dialing: digits, '+', '-' and spaces only, else "". */
    public static String isValidtelNo(String telNo) {
        if (telNo == null) {
            return "";
        }
        String t = telNo.trim();
        return t.matches("\\+?[0-9][0-9\\- ]*") ? t : "";
    }

    public static boolean isValidEmailAddress(String mail) {
        return mail != null && EMAIL.matcher(mail).matches();
    }

    /** This device's id, sent where the navigation app wants one. */
    public static String getCpuId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** POI names go to the navigation apps on one line: no line breaks, trimmed. */
    public static String poiNameFormat(String name) {
        return oneLine(name);
    }

    public static String poiAddressFormat(String address) {
        return oneLine(address);
    }

    private static String oneLine(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("[\\r\\n\\t]+", " ").trim();
    }

    /** Thousands separators for a digit string: "1234567" gives "1,234,567"; others unchanged. */
    public static String insertComma(String digits) {
        if (digits == null || !digits.matches("-?[0-9]+")) {
            return digits == null ? "" : digits;
        }
        boolean neg = digits.startsWith("-");
        String d = neg ? digits.substring(1) : digits;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < d.length(); i++) {
            if (i > 0 && (d.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(d.charAt(i));
        }
        return (neg ? "-" : "") + sb;
    }

    /** Compares dotted versions part by part as numbers: "1.10" is above "1.9". */
    public static int compareTo(String v1, String v2) {
        String[] a = (v1 == null ? "" : v1.trim()).split("\\.");
        String[] b = (v2 == null ? "" : v2.trim()).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** True when the text holds a character the server's free-text fields refuse. */
    public static boolean prohibitionCharacterCheck(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (PROHIBITED.indexOf(c) >= 0 || Character.isSurrogate(c)) {
                return true;
            }
        }
        return false;
    }

    /** True when any character is outside printable ASCII. */
    public static boolean isZenkakuIncluded(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 0x20 || c > 0x7E) {
                return true;
            }
        }
        return false;
    }

    /** True when no character is ASCII or half-width katakana. */
    public static boolean chkZen(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c <= 0x7E || (c >= 0xFF61 && c <= 0xFF9F)) {
                return false;
            }
        }
        return true;
    }

    /** True when every character is full-width katakana (or the long vowel mark). */
    public static boolean chkZenkakuKana(String str) {
        return str != null && str.matches("[\\u30A1-\\u30FC]*");
    }

    /** "13812345678" gives "138-1234-5678"; other lengths are unchanged. */
    public static String formatTelephoneNumber(String tel) {
        if (tel == null) {
            return "";
        }
        if (tel.matches("[0-9]{11}")) {
            return tel.substring(0, 3) + "-" + tel.substring(3, 7) + "-" + tel.substring(7);
        }
        return tel;
    }

    /** "yyyyMMddHHmmss" gives "yyyy-MM-dd HH:mm"; text that is not such a date is returned as is. */
    public static String formatDateGLink(String date) {
        String d = digits(date, 12);
        return d == null ? nn(date) : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8)
                + " " + d.substring(8, 10) + ":" + d.substring(10, 12);
    }

    /** "yyyyMMdd..." gives "yyyy-MM-dd"; text that is not such a date is returned as is. */
    public static String formatDateDateGLink(String date) {
        String d = digits(date, 8);
        return d == null ? nn(date) : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
    }

    /** Same as formatDateDateGLink, for birthdays typed as year, month and day. */
    public static String formatCangeDate(String date) {
        return formatDateDateGLink(date);
    }

    /** "yyyyMMddHHmm..." with month, day and hour padded by spaces instead of zeros: "2024- 5- 1  9:05". */
    public static String formatDateSpacePadding(String date) {
        String d = digits(date, 12);
        if (d == null) {
            return nn(date);
        }
        return String.format(Locale.US, "%s-%2d-%2d %2d:%s", d.substring(0, 4), parseInt(d.substring(4, 6)),
                parseInt(d.substring(6, 8)), parseInt(d.substring(8, 10)), d.substring(10, 12));
    }

    /** Re-formats a date from pattern inPattern to outPattern; unreadable text is returned as is. */
    public static String formatDate(String date, String outPattern, String inPattern) {
        if (date == null) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat(inPattern, Locale.US).parse(date);
            return new SimpleDateFormat(outPattern, Locale.US).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /** A "yyyyMMddHHmmss" (or "yyyy-MM-dd HH:mm:ss") time in outPattern; unreadable text is returned as is. */
    public static String formatDate2(String date, String outPattern) {
        String d = digits(date, 8);
        if (d == null) {
            return nn(date);
        }
        try {
            d = (d + "000000").substring(0, 14);
            Date t = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(d);
            return new SimpleDateFormat(outPattern, Locale.CHINA).format(t);
        } catch (ParseException e) {
            return date;
        }
    }

    /** A km/L figure as L/100km with one decimal; text that is not a positive number is returned as is. */
    public static String insertComma100(String kmPerLitre) {
        double v = parseDouble(kmPerLitre);
        return v > 0 ? String.format(Locale.US, "%.1f", 100 / v) : nn(kmPerLitre);
    }

    /** The digits of a date written with or without separators, when at least min of them. */
    private static String digits(String date, int min) {
        if (date == null) {
            return null;
        }
        String d = date.replaceAll("[-/: ]", "");
        return d.length() >= min && d.substring(0, min).matches("[0-9]+") ? d : null;
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }
}
