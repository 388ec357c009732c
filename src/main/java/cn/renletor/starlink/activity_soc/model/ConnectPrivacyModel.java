package cn.renletor.starlink.activity_soc.model;

import android.app.Application;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;

/**
 * View model of the screen; the screen keeps its state itself.
 */
public class ConnectPrivacyModel extends MvBaseViewModel {

    public ConnectPrivacyModel(Application application) {
        super(application);
    }
}
