/*
 * View model that adds nothing to its base class: the constructor passes the application through
 * and onCleared only calls the parent.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;

public class BirthdaySettingModel extends MvBaseViewModel {

    public BirthdaySettingModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }


}
