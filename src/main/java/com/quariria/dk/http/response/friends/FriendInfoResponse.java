/*
 * Base response whose data is one FriendInfoBean; getData returns null until the payload has been
 * set.
 */
package com.quariria.dk.http.response.friends;

import com.quariria.dk.http.response.QuaririaBaseResponse;

public class FriendInfoResponse extends QuaririaBaseResponse {
    private FriendInfoBean data;

    public FriendInfoBean getData() {
        return data;
    }

    public void setData(FriendInfoBean data) {
        this.data = data;
    }
}
