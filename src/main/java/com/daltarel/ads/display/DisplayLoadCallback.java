/*
 * Receives the display.io load result for one request. A loaded ad first gets a DisplayAdListener
 * and is then given to the adapter, while a failure is reported as "load failed".
 */
package com.daltarel.ads.display;

import io.display.sdk.LoadedAd;
import io.display.sdk.listeners.AdLoadListener;

class DisplayLoadCallback implements AdLoadListener {

    final DisplayRequestListener requestListener;

    DisplayLoadCallback(DisplayRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override final public void onAdLoaded(LoadedAd sdkAd) {
        // The event listener is attached before the adapter sees the ad, so show, click and close
        // events reach it.
        sdkAd.setEventListener(new DisplayAdListener(this));
        requestListener.adapter.onAdLoaded(sdkAd);
    }

    @Override final public void onFailedToLoad() {
        requestListener.adapter.onLoadError("load failed");
    }

}
