/*
 * Abstract ViewModel base that can also observe lifecycle events, adding no members.
 */
package cn.renletor.starlink.vehicle.base.viewmodel;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel implements DefaultLifecycleObserver {


}
