package com.daltarel.ads.display;

import android.util.Log;

import com.daltarel.usertype.AdConfig;
import com.ox.component.utils.DebugUtils;

class DisplayClickListener implements io.display.sdk.WZ.UK {

    final DisplayAdManager adapter;

    DisplayClickListener(DisplayAdManager adapter) {
        this.adapter = adapter;
    }

    @Override final public void WZ() {
        if (DebugUtils.isDebug() || AdConfig.INSTANCE.isLogEnabled()) {
            Log.v(DisplayAdManager.class.getSimpleName(), "init success");
        }
    }

    @Override final public void WZ(String errorMessage) {
        if (DebugUtils.isDebug() || AdConfig.INSTANCE.isLogEnabled()) {
            Log.v(DisplayAdManager.class.getSimpleName(), "init error: " + errorMessage);
        }
    }

}
