// Stand-in for Android-PickerView's PickerViewAnimateUtil: the stand-in has no animation resources of its own, so
// pickers fade in and out with the platform's animations whatever the gravity.
package com.bigkoo.pickerview.utils;

public class PickerViewAnimateUtil {
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        return isInAnimation ? android.R.anim.fade_in : android.R.anim.fade_out;
    }
}
