package com.quariria.key.config.vehicleinfo.convert;

import java.util.List;

/**
 * Layout of a vehicle's status bytes: each item is a named bit field. An item with a warning id
 * raises that warning when its value is not 0.
 */
public class Regulation {
    private List<Item> items;

    public static class Item {
        String name;
        /** First bit of the field, counted from the most significant bit of byte 0. */
        int bitOffset;
        int bitLength;
        int warning;
    }

    List<Item> getItems() {
        return items;
    }

    public boolean isValid() {
        return items != null && !items.isEmpty();
    }
}
