/*
 * Decodes a vehicle's status bytes against the bit-field items of a Regulation. convert maps each
 * field name to a small map holding its integer value, and getWarnResult collects the warning ids
 * of nonzero fields. Both return an empty collection for null data, a null regulation or one
 * without items. Both also skip any item that reaches past the end of the data.
 */
package com.quariria.key.config.vehicleinfo.convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a vehicle's status bytes by its regulation: each field becomes name -> {"value": n}.
 */
public final class VehicleInfoConvertor {
    private VehicleInfoConvertor() {
    }

    public static HashMap<String, Object> convert(byte[] data, Regulation regulation) {
        HashMap<String, Object> result = new HashMap<>();
        if (data == null || regulation == null || !regulation.isValid()) {
            return result;
        }
        for (Regulation.Item item : regulation.getItems()) {
            // Example: 2 bytes give 16 bits, so an item at offset 12 with length 8 needs 20 bits
            // and is skipped.
            if (item.bitOffset + item.bitLength > data.length * 8) {
                continue;
            }
            Map<String, Object> field = new HashMap<>();
            field.put("value", read(data, item.bitOffset, item.bitLength));
            // Items sharing a name overwrite each other, and the later item in the list wins.
            result.put(item.name, field);
        }
        return result;
    }

    /** The warning ids of the fields that are set. */
    public static ArrayList<Integer> getWarnResult(byte[] data, Regulation regulation) {
        ArrayList<Integer> warnings = new ArrayList<>();
        if (data == null || regulation == null || !regulation.isValid()) {
            return warnings;
        }
        for (Regulation.Item item : regulation.getItems()) {
            if (item.warning > 0 && item.bitOffset + item.bitLength <= data.length * 8
                    && read(data, item.bitOffset, item.bitLength) != 0) {
                warnings.add(item.warning);
            }
        }
        return warnings;
    }

    private static int read(byte[] data, int bitOffset, int bitLength) {
        int value = 0;
        for (int bit = bitOffset; bit < bitOffset + bitLength; bit++) {
            // Bits are read most significant first. For byte 0x50 (01010000), offset 1 and length
            // 3 read 1, 0, 1, giving 5.
            value = (value << 1) | ((data[bit / 8] >> (7 - bit % 8)) & 1);
        }
        return value;
    }
}
