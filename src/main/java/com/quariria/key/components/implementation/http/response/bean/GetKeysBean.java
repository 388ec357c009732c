/*
 * Wraps the keyInfos list, which is null, not empty, when the JSON omits it.
 */
package com.quariria.key.components.implementation.http.response.bean;

import java.util.List;

public class GetKeysBean {
    private List<KeyInfoBean> keyInfos;

    public List<KeyInfoBean> getKeyInfos() {
        return keyInfos;
    }
}
