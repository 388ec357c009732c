/*
 * Base response carrying a list of FriendBean entries in data; getData is null until set, so check
 * before iterating.
 */
package com.quariria.dk.http.response.friends;

import com.quariria.dk.http.response.QuaririaBaseResponse;
import java.util.ArrayList;

public class DkFriendsResponse extends QuaririaBaseResponse {
    private ArrayList<FriendBean> data;

    public ArrayList<FriendBean> getData() {
        return data;
    }

    public void setData(ArrayList<FriendBean> data) {
        this.data = data;
    }
}
