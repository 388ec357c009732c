// Stand-in for Android-PickerView's OnOptionsSelectChangeListener: told the option indexes each time the wheels settle.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
