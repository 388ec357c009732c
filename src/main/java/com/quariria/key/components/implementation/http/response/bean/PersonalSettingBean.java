/*
 * The whole personal setting as one string, read-only once Gson fills it.
 */
package com.quariria.key.components.implementation.http.response.bean;

public class PersonalSettingBean {
    private String personalSetting;

    public String getPersonalSetting() {
        return personalSetting;
    }
}
