/*
 * Empty view model for the reminder screen; it adds nothing beyond BaseViewModel.
 */
package cn.renletor.starlink.vehicle.ui.profile.reminder;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;

public class ReminderViewModel extends BaseViewModel {
    public ReminderViewModel(){
        super();
    }
}
