/*
 * Tracking strategy answer for getStrategy; data is null when the server sends none.
 */
package com.quariria.key.components.implementation.http.response;

import com.quariria.key.components.implementation.http.response.bean.StrategyBean;

public class GetDharmaResponse extends BaseResponse {
    private StrategyBean data;

    public StrategyBean getData() {
        return data;
    }
}
