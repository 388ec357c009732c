/*
 * Base response whose data is the list of ApplyBean entries; getData returns null, not an empty
 * list, until data is set.
 */
package com.quariria.dk.http.response.friends;

import com.quariria.dk.http.response.QuaririaBaseResponse;
import java.util.ArrayList;

public class DkAppliesResponse extends QuaririaBaseResponse {
    private ArrayList<ApplyBean> data;

    public ArrayList<ApplyBean> getData() {
        return data;
    }

    public void setData(ArrayList<ApplyBean> data) {
        this.data = data;
    }
}
