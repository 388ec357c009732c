/*
 * Holds the view model for the firmware install screen, with a pair of methods that register and
 * unregister a home-key broadcast receiver on a Context the caller supplies. The receiver is kept
 * in a static field, so the same reference is shared by every instance of this model. Android
 * requires unregisterReceiver to be called on the same Context that registered the receiver;
 * otherwise it throws.
 */
package com.quariria.dk.activity.ota;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.receiver.HomeWatcherReceiver;

//======================================================================================================================
// Block: Description
//======================================================================================================================
/**
 * 固件安装viewModel
 */
//======================================================================================================================
// Block: Source Code
//======================================================================================================================
public class OtaInstallModel extends DkBaseViewModel {
    /**
     * Static, so it outlives any single model instance and is shared by all of them.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver;

    //======================================================================================================================
    // Block: Constructor Method
    //======================================================================================================================
    public OtaInstallModel(Application application) {
        super(application);
    }

    //======================================================================================================================
    // Block: Internal Methods
    //======================================================================================================================
    public void registerHomeKeyReceiver(Context context){
        DkLogUtils.i(OtaInstallModel.class,"registerHomeKeyReceiver");

        // Each call replaces the stored receiver, so unregisterHomeKeyReceiver can only reach the
        // most recently registered one.
        mHomeKeyReceiver = new HomeWatcherReceiver();
        //创建意图过滤器
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //注册广播接收器
        context.registerReceiver(mHomeKeyReceiver, intentFilter);
    }

    public void unregisterHomeKeyReceiver(Context context){
        DkLogUtils.i(OtaInstallModel.class,"unregisterHomeKeyReceiver");
        // Skips unregistering when register was never called.
        if (mHomeKeyReceiver!=null){
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }
}
