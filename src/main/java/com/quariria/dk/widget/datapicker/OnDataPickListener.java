/*
 * Receives a confirmed pick: its index, shown text and item.
 */
package com.quariria.dk.widget.datapicker;

public interface OnDataPickListener<T> {
    void onDataPick(int index, String item, T data);
}
