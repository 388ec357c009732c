/*
 * ViewModel with no state or requests of its own; it passes the application to MvBaseViewModel and
 * leaves clearing to it.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;

public class OtaUpdateModel extends MvBaseViewModel {

    public OtaUpdateModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

}
