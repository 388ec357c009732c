/*
 * Distinct, consecutive int ids from 0 to 19, one per data-binding variable in the plugin's
 * layouts, so an id alone names the variable a binding sets or refreshes.
 */
package com.quariria.dk;

/** Ids of the binding variables of the plugin's layouts (see DataBinderMapperImpl.InnerBrLookup). */
public class BR {
    /**
     * 0 is the data-binding id for all properties at once; passing it to notifyPropertyChanged
     * refreshes every bound field.
     */
    public static final int _all = 0;
    public static final int menuContent = 1;
    public static final int applyBean = 2;
    public static final int connectDesc = 3;
    public static final int connectAction = 4;
    public static final int image = 5;
    public static final int connectStatus = 6;
    public static final int keyStatus = 7;
    public static final int showOta = 8;
    public static final int userPhone = 9;
    public static final int showEmpty = 10;
    public static final int vehicleItem = 11;
    public static final int friendBean = 12;
    public static final int showClear = 13;
    public static final int vehicle = 14;
    public static final int vehicleStatusBean = 15;
    public static final int vehicleBean = 16;
    public static final int viewModel = 17;
    public static final int location = 18;
    public static final int enableStatus = 19;
}
