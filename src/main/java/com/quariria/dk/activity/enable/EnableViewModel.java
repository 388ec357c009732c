package com.quariria.dk.activity.enable;

import android.content.Context;
import android.app.Application;

import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.factory.VehicleLiveData;

/**
 * Activation: result 1 while it runs, then whatever the key flow reports (the connection
 * status codes, 9000004 on success, are passed on by the screen).
 */
public class EnableViewModel extends DkBaseViewModel {
    public EnableViewModel(Application application) {
        super(application);
    }

    /** Fetches the owner's key for the current car, stores it on the phone and connects. */
    public void startEnable(Context context) {
        enableResult.postValue(1);
        connectVehicle(context, VehicleLiveData.getInstance().getValue(), true);
    }
}
