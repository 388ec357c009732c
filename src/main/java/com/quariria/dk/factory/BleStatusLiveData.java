/*
 * One process-wide observable Boolean, created at class load and shared through getInstance.
 */
package com.quariria.dk.factory;

public class BleStatusLiveData extends BaseLiveData<Boolean> {
    private static final BleStatusLiveData instance = new BleStatusLiveData();

    public static BleStatusLiveData getInstance() {
        return instance;
    }
}
