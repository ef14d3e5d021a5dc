/*
 * Logs the display SDK's initialization result under the DisplayAdManager tag, only in debug
 * builds or when ad logging is on.
 */
package com.daltarel.ads.display;

import android.util.Log;

import com.daltarel.usertype.AdConfig;
import com.ox.component.utils.DebugUtils;

import io.display.sdk.listeners.SdkInitListener;

class DisplayInitListener implements SdkInitListener {

    final DisplayAdManager manager;

    DisplayInitListener(DisplayAdManager manager) {
        this.manager = manager;
    }

    @Override final public void onInitSuccess() {
        if (DebugUtils.isDebug() || AdConfig.INSTANCE.isLogEnabled()) {
            Log.v(DisplayAdManager.class.getSimpleName(), "init success");
        }
    }

    @Override final public void onInitError(String errorMessage) {
        // A failed initialization is only logged; nothing is retried here.
        if (DebugUtils.isDebug() || AdConfig.INSTANCE.isLogEnabled()) {
            Log.v(DisplayAdManager.class.getSimpleName(), "init error: " + errorMessage);
        }
    }

}
