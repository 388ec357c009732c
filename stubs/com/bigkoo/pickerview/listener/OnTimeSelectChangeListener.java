// Stand-in for Android-PickerView's OnTimeSelectChangeListener: told the time each time the wheels settle.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
