/*
 * Base view model for this package; it only passes the Application through and delegates onCleared
 * to its parent.
 */
package cn.renletor.starlink.multiplevehicles;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 *  ViewModel继承这个类
 */
public class MvBaseViewModel extends AndroidViewModel {

    public MvBaseViewModel(Application application) {
        super(application);
    }


    @Override
    protected void onCleared() {
        super.onCleared();
    }

}
