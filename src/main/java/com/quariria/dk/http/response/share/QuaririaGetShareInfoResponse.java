/*
 * Base response carrying one ShareInfoBean as data; getData is null until it is set.
 */
package com.quariria.dk.http.response.share;

import com.quariria.dk.http.response.QuaririaBaseResponse;

public class QuaririaGetShareInfoResponse extends QuaririaBaseResponse {
    private ShareInfoBean data;

    public ShareInfoBean getData() {
        return data;
    }

    public void setData(ShareInfoBean data) {
        this.data = data;
    }
}
