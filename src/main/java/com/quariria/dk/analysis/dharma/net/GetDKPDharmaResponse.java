/*
 * Base response envelope plus one data field holding the strategy bean that DKPDMStrategyCache
 * stores.
 */
package com.quariria.dk.analysis.dharma.net;

import com.quariria.dk.http.response.QuaririaBaseResponse;

public class GetDKPDharmaResponse extends QuaririaBaseResponse {
    private DKPStrategyBean data;

    public DKPStrategyBean getData() {
        return data;
    }

    public void setData(DKPStrategyBean data) {
        this.data = data;
    }
}
