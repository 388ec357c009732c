/*
 * One process-wide observable Integer, created at class load and shared through getInstance.
 */
package com.quariria.dk.factory;

public class ConnectStatusLiveData extends BaseLiveData<Integer> {
    private static final ConnectStatusLiveData instance = new ConnectStatusLiveData();

    public static ConnectStatusLiveData getInstance() {
        return instance;
    }
}
