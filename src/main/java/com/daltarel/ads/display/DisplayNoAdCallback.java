package com.daltarel.ads.display;

import io.display.sdk.WZ_2;
import io.display.sdk.c.b;

class DisplayNoAdCallback implements io.display.sdk.WZ.WU {

    final DisplayAdapter adapter;

    DisplayNoAdCallback(DisplayAdapter displayAdapter) {
        this.adapter = displayAdapter;
    }

    @Override final public void WZ(WZ_2 sdkAd) {
        sdkAd.WZ(new DisplayLoadCallback(this));
        try {
            sdkAd.WZ();
        } catch (b e) {
           adapter.onLoadError("load exception");
        }
    }

    @Override final public void WZ() {
        adapter.onLoadError("noAds");
    }

}
