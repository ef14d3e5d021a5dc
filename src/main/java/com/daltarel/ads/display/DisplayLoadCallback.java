package com.daltarel.ads.display;

import io.display.sdk.a.WZ_2;

class DisplayLoadCallback implements io.display.sdk.WZ.Pw {

    final DisplayNoAdCallback displayNoAdCallback;

    DisplayLoadCallback(DisplayNoAdCallback displayNoAdCallback) {
        this.displayNoAdCallback = displayNoAdCallback;
    }

    @Override final public void WZ(WZ_2 sdkAd) {
        sdkAd.WZ(new DisplayAdListener(this));
        displayNoAdCallback.adapter.onAdLoaded(sdkAd);
    }

    @Override final public void WZ() {
        displayNoAdCallback.adapter.onLoadError("load failed");
    }

}
