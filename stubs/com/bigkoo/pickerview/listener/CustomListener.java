// Stand-in for Android-PickerView's CustomListener: handed the inflated custom layout to wire up.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
