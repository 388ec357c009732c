package com.quariria.key.tools;

public class BcdTools {

    /**
     * Packs the digits of str as BCD into length bytes, right-aligned and zero-filled.
     */
    public static byte[] str2Bcd(String str, int length) {
        StringBuilder digits = new StringBuilder(str.replaceAll("[^0-9]", ""));
        while (digits.length() < length * 2) {
            digits.insert(0, '0');
        }
        String s = digits.substring(digits.length() - length * 2);
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (((s.charAt(2 * i) - '0') << 4) | (s.charAt(2 * i + 1) - '0'));
        }
        return out;
    }
}
