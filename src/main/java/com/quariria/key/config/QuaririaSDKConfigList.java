/*
 * An eagerly created singleton holding the extension feature list, which package code replaces
 * wholesale through initConfigFeatureList. The list is readable only through a private getter, and
 * updateConfig has an empty body.
 */
package com.quariria.key.config;

import com.quariria.key.config.bean.ConfigFeatureItem;

import java.util.ArrayList;

public class QuaririaSDKConfigList {
    private static QuaririaSDKConfigList instance = new QuaririaSDKConfigList();

    private QuaririaSDKConfigList() {
    }

    public static QuaririaSDKConfigList getInstance() {
        return instance;
    }

    //扩展功能列表
    private ArrayList<ConfigFeatureItem> allConfigFeatureList = new ArrayList<>();

    void initConfigFeatureList(ArrayList<ConfigFeatureItem> list) {
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show through here.
        allConfigFeatureList = list;
    }

    private ArrayList<ConfigFeatureItem> getAllConfigFeatureList() {
        return allConfigFeatureList;
    }

    void updateConfig() {
    }
}
