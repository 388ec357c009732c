/*
 * Only a constructor forwarding the application; every member it offers is inherited from
 * DkBaseViewModel.
 */
package com.quariria.dk.activity.set;

import android.app.Application;

import com.quariria.dk.activity.base.DkBaseViewModel;

public class DkMoreActionViewModel extends DkBaseViewModel {
    public DkMoreActionViewModel(Application application) {
        super(application);
    }
}
