/*
 * Callback that reports SDK initialisation with a single result status.
 */
package com.quariria.key.callback;



public interface QuaririaInitListener {
    void onInit(int resultStatus);
}
