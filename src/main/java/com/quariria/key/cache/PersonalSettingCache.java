/*
 * Keeps one personal-setting string in memory and under a single preference key. load or init
 * reads it when given a context, setPersonalSetting changes memory only, and onSave writes it
 * back.
 */
package com.quariria.key.cache;

import android.content.Context;

import com.quariria.key.tools.SPHelper;

/**
 * The last personal-setting bit string read from or written to the cloud.
 */
public class PersonalSettingCache extends BaseCache {
    private static final String PERSONAL_SETTING = "personal_setting";
    private static final PersonalSettingCache instance = new PersonalSettingCache();

    private String personalSetting = "";

    public static PersonalSettingCache getInstance() {
        return instance;
    }

    public PersonalSettingCache load(Context context) {
        if (context != null) {
            reload(context);
        }
        return this;
    }

    @Override
    public PersonalSettingCache init(Context context) {
        return load(context);
    }

    @Override
    protected BaseCache reload(Context context) {
        // A key that was never saved reads as empty, the same as the field's starting value.
        personalSetting = SPHelper.getIns(context).getValue(PERSONAL_SETTING, "");
        return this;
    }

    @Override
    public void onSave(Context context) {
        // A null context skips the write, leaving the stored value as it was.
        if (context != null) {
            SPHelper.getIns(context).setValue(PERSONAL_SETTING, personalSetting);
        }
    }

    public String getPersonalSetting() {
        return personalSetting;
    }

    public PersonalSettingCache setPersonalSetting(String personalSetting) {
        this.personalSetting = personalSetting;
        return this;
    }
}
