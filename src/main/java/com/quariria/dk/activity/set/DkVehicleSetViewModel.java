/*
 * Sends a request that sets whether a vehicle is visible to family users, and reports the result
 * through familyVisible. On success the response code is posted and on failure the exception's
 * error code is posted, so observers always receive a single integer. Both outcomes also send an
 * analytics event carrying the requested state and that code.
 */
package com.quariria.dk.activity.set;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.QuaririaSetFamilyVisibleRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;

public class DkVehicleSetViewModel extends DkBaseViewModel {
    /**
     * postValue lets either callback deliver from any thread. If several values arrive before the
     * main thread runs, observers see only the latest one.
     */
    MutableLiveData<Integer> familyVisible = new MutableLiveData<>();

    public DkVehicleSetViewModel(Application application) {
        super(application);
    }

    public void setFamilyVisible(boolean isChecked, String vinNo) {
        QuaririaSetFamilyVisibleRequest setFamilyVisibleRequest = new QuaririaSetFamilyVisibleRequest();
        setFamilyVisibleRequest.setVinNo(vinNo);
        setFamilyVisibleRequest.setVisible(isChecked);
        QuaririaPluginRequestCenter.setFamilyUserVisible(setFamilyVisibleRequest, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                familyVisible.postValue(response.getCode());
                // The requested state is sent as 1 or 0; for example, turning visibility on with a
                // response code of 0 records (1, 0).
                DKPAnalysisEvent.eventSendToFamily("001016001", isChecked ? 1 : 0, response.getCode());
            }

            @Override
            public void onFailure(QuaririaPluginHttpException exception) {
                familyVisible.postValue(exception.getErrorCode());
                DKPAnalysisEvent.eventSendToFamily("001016001", isChecked ? 1 : 0, exception.getErrorCode());
            }
        });
    }
}
