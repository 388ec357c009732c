/*
 * Passes the application to DkBaseViewModel and adds nothing, so all behaviour is inherited.
 */
package com.quariria.dk.activity.ota;

import android.app.Application;

import com.quariria.dk.activity.base.DkBaseViewModel;

public class OtaNewVersionDetailModel extends DkBaseViewModel {
    public OtaNewVersionDetailModel(Application application) {
        super(application);
    }
}
