/*
 * Access token answer: the base code and message plus a data object holding token and encKey.
 */
package com.quariria.key.components.implementation.http.response;

import com.quariria.key.components.implementation.http.response.bean.AccessTokenBean;

public class GetAccessTokenResponse extends BaseResponse {
    private AccessTokenBean data;

    public AccessTokenBean getData() {
        return data;
    }
}
