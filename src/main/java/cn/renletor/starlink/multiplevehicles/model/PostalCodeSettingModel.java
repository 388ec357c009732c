/*
 * ViewModel with no state or requests of its own; it only passes the application to
 * MvBaseViewModel and leaves clearing to it.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;

public class PostalCodeSettingModel extends MvBaseViewModel {

    public PostalCodeSettingModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

}
