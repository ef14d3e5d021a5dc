/*
 * Told whether mobile data is connected, so the data icon can be updated.
 */
package com.daltarel.flashlight.utils;

public interface NetworkStateListener {
    void updateDataIcon(boolean connected);
}
