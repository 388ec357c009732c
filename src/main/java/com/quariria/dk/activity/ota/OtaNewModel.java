/*
 * Declares only a constructor; all behaviour the OTA screens use comes from DkBaseViewModel.
 */
package com.quariria.dk.activity.ota;

import android.app.Application;

import com.quariria.dk.activity.base.DkBaseViewModel;

public class OtaNewModel extends DkBaseViewModel {
    public OtaNewModel(Application application) {
        super(application);
    }
}
