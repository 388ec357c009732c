/*
 * Answer listing keys to delete; data holds keyInfoIds, and either one is null when the JSON omits
 * it.
 */
package com.quariria.key.components.implementation.http.response;

import java.util.List;

public class GetNeedDelResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> keyInfoIds;

        public List<String> getKeyInfoIds() {
            return keyInfoIds;
        }
    }
}
