/*
 * Sets the default vehicle. getData sends the GUID and token as an XML body through
 * AfterMvAsyncTaskManager with service code H2005. The reply comes back as a message to a
 * main-thread Handler, which parses it into a new GBookUser and posts the result code.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;

public class WaitingModel extends MvBaseViewModel {

    private GBookUser gBookUser;

    public GBookUser getGBookUser() {
        return gBookUser;
    }

    public WaitingModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    //设置默认车辆
    public MutableLiveData<String> getData(String guid, String token){
        final MutableLiveData<String> liveData = new MutableLiveData<>();
        // Only messages with what == 0 are handled; any other value leaves the LiveData without a
        // value. gBookUser is replaced on every reply, but it becomes the app-wide user only when
        // the code is 0H2000.
        Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==0){
                    gBookUser = new GBookUser();
                    String resultCode = AuthConnector.getInstance().receiveSetDefaultCar(getApplication().getApplicationContext(),msg.obj.toString(),gBookUser);
                    if ("0H2000".equals(resultCode)) {
                        AppMain.setGBookUser(gBookUser);
                    }
                    liveData.postValue(resultCode);
                }
            }
        };

        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON /><GUID>"+guid+"</GUID><TOKEN>"+token+"</TOKEN></SPML>";
        AfterMvAsyncTaskManager am = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), "H2005", handler, str);
        am.execute();
        return liveData;
    }

}
