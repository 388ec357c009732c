/*
 * Empty view model that satisfies BaseActivity's type parameter for OperationResultActivity.
 */
package cn.renletor.starlink.vehicle.ui.profile.result;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;

public class OperationResultViewModel extends BaseViewModel {
}
