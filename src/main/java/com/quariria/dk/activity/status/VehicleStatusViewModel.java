/*
 * Adds no state or methods; callers get only what DkBaseViewModel provides, given the application.
 */
package com.quariria.dk.activity.status;

import android.app.Application;

import com.quariria.dk.activity.base.DkBaseViewModel;

public class VehicleStatusViewModel extends DkBaseViewModel {
    public VehicleStatusViewModel(Application application) {
        super(application);
    }
}
