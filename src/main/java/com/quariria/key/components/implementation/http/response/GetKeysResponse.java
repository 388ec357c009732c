/*
 * Key list answer; data wraps the list of KeyInfoBean entries for the device.
 */
package com.quariria.key.components.implementation.http.response;

import com.quariria.key.components.implementation.http.response.bean.GetKeysBean;

public class GetKeysResponse extends BaseResponse {
    private GetKeysBean data;

    public GetKeysBean getData() {
        return data;
    }
}
