/*
 * Query and confirm share the userAgreement field: queryUserAgreement stores the whole response
 * there, and confirmAgreement reads the agreement id from it, so a confirm sent before a
 * successful query goes out without an id. Observers of queryUserAgreementLiveData get only a code
 * and read the agreement itself from userAgreement once the code arrives.
 */
package com.quariria.dk.activity.help;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.agreement.QuaririaConfirmUserAgreementRequest;
import com.quariria.dk.http.request.agreement.QuaririaGetUserAgreementRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.agreement.UserAgreementResponse;

/**
 * Loads the key user agreement and the user's answer to it, and sends the answer. The query
 * result code goes to queryUserAgreementLiveData, the agreement itself to userAgreement.
 */
public class AgreementViewModel extends DkBaseViewModel {
    /**
     * Written only on a successful reply, whatever its code; a failed retry leaves the previous
     * response in place.
     */
    public UserAgreementResponse userAgreement;
    public MutableLiveData<Integer> queryUserAgreementLiveData = new MutableLiveData<>();

    public AgreementViewModel(Application application) {
        super(application);
    }

    public void queryUserAgreement(int type) {
        QuaririaGetUserAgreementRequest request = new QuaririaGetUserAgreementRequest();
        request.setType(type);
        QuaririaPluginRequestCenter.queryUserAgreement(request, new QuaririaDisposeDataListener<UserAgreementResponse>() {
            @Override
            public void onSuccess(UserAgreementResponse response) {
                // Assigned before posting so that, by the time the main thread delivers the code,
                // observers find the matching response here.
                userAgreement = response;
                queryUserAgreementLiveData.postValue(response.getCode());
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                // Transport failures post the exception's error code through the same stream as
                // server codes, so observers tell them apart only by value.
                queryUserAgreementLiveData.postValue(e.getErrorCode());
            }
        });
    }

    /** status 1 agrees, 2 declines; the answer is not waited for. */
    public void confirmAgreement(int status) {
        QuaririaConfirmUserAgreementRequest request = new QuaririaConfirmUserAgreementRequest();
        // Each link is checked because any may be null; if one is, the id stays unset and the
        // status is still sent.
        if (userAgreement != null && userAgreement.getData() != null && userAgreement.getData().getAgreementInfo() != null) {
            request.setAgreementId(userAgreement.getData().getAgreementInfo().getAgreementId());
        }
        request.setStatus(status);
        QuaririaPluginRequestCenter.confirmUserAgreement(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
            }
        });
    }
}
