/*
 * Base response whose data is a list of SharedBean rows; getData yields null rather than an empty
 * list until it is set.
 */
package com.quariria.dk.http.response.share;

import com.quariria.dk.http.response.QuaririaBaseResponse;
import java.util.ArrayList;

public class QuaririaShareListResponse extends QuaririaBaseResponse {
    private ArrayList<SharedBean> data;

    public ArrayList<SharedBean> getData() {
        return data;
    }

    public void setData(ArrayList<SharedBean> data) {
        this.data = data;
    }
}
