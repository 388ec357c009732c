/*
 * ViewModel with no state or requests of its own; it only passes the Application to
 * MvBaseViewModel.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;

public class InspectTimeModel extends MvBaseViewModel {
    public InspectTimeModel(Application application) {

        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }


}
