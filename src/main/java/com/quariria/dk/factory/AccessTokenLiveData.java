/*
 * Holds the signed-in user and access token as one process-wide observable value that every caller
 * of getInstance shares.
 */
package com.quariria.dk.factory;

import androidx.lifecycle.MutableLiveData;
import com.quariria.dk.http.response.DKUserBean;

public class AccessTokenLiveData extends MutableLiveData<DKUserBean> {
    private static final AccessTokenLiveData instance = new AccessTokenLiveData();

    public static AccessTokenLiveData getInstance() {
        return instance;
    }
}
