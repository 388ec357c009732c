/*
 * Converts between a bit-string profile, an index-to-flag map and packed bytes, growing strings
 * with '0' as needed.
 */
package com.quariria.key.tools;

import java.util.Map;
import java.util.TreeMap;

/**
 * A profile is a string of '0'/'1' characters; the character at index i is setting i.
 */
public class BitTools {

    /**
     * Pads with '0' up to index, then sets that position from the first character of bit, e.g.
     * ("10", 4, "1") gives "10001". bit must not be empty, and index must not be negative.
     */
    public static String replaceAtAndFill(String bits, int index, String bit) {
        StringBuilder sb = new StringBuilder(bits == null ? "" : bits);
        while (sb.length() <= index) {
            sb.append('0');
        }
        sb.setCharAt(index, bit.charAt(0));
        return sb.toString();
    }

    /**
     * Each entry writes only its own index, so map order doesn't matter; gaps and null values
     * become '0', e.g. {0=true, 3=true} gives "1001".
     */
    public static String mapToBitStr(Map<Integer, Boolean> map) {
        String bits = "";
        if (map == null) {
            return bits;
        }
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            bits = replaceAtAndFill(bits, entry.getKey(), Boolean.TRUE.equals(entry.getValue()) ? "1" : "0");
        }
        return bits;
    }

    /**
     * TreeMap keeps indexes ascending; any character other than '1' maps to false.
     */
    public static Map<Integer, Boolean> bitStringToMap(String bits) {
        Map<Integer, Boolean> map = new TreeMap<>();
        if (bits == null) {
            return map;
        }
        for (int i = 0; i < bits.length(); i++) {
            map.put(i, bits.charAt(i) == '1');
        }
        return map;
    }

    /**
     * Setting i becomes bit (i % 8) of byte i / 8.
     */
    public static byte[] bitStringToBytes(String bits) {
        if (bits == null) {
            return new byte[0];
        }
        // Rounds up to whole bytes: 9 settings need 2 bytes, and "100000011" packs to 0x81, 0x01.
        byte[] out = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                out[i / 8] |= (byte) (1 << (i % 8));
            }
        }
        return out;
    }
}
