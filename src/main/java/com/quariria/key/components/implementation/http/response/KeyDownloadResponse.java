/*
 * Key download answer whose data is a list with one DigitalKeyBean per key, null when absent.
 */
package com.quariria.key.components.implementation.http.response;

import com.quariria.key.components.implementation.http.response.bean.DigitalKeyBean;

import java.util.List;

public class KeyDownloadResponse extends BaseResponse {
    private List<DigitalKeyBean> data;

    public List<DigitalKeyBean> getData() {
        return data;
    }
}
