/*
 * Personal setting answer; data carries the setting as one string and is left null if missing.
 */
package com.quariria.key.components.implementation.http.response;

import com.quariria.key.components.implementation.http.response.bean.PersonalSettingBean;

public class GetPersonalResponse extends BaseResponse {
    private PersonalSettingBean data;

    public PersonalSettingBean getData() {
        return data;
    }
}
