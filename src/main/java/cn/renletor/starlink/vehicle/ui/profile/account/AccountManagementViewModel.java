/*
 * Adds nothing to BaseViewModel; the activity creates it through ViewModelProvider.
 */
package cn.renletor.starlink.vehicle.ui.profile.account;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;

public class AccountManagementViewModel extends BaseViewModel {

}
