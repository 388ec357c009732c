/*
 * Key state answer envelope whose data holds a single integer keyState.
 */
package com.quariria.key.components.implementation.http.response;

import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;

public class GetKeyStateResponse extends BaseResponse {
    private KeyStatusBean data;

    public KeyStatusBean getData() {
        return data;
    }
}
