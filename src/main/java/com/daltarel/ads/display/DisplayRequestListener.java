/*
 * Handles the answer to a display ad request: a provider that is found gets a load callback and is
 * loaded, while no ads or a load exception report an error to the adapter.
 */
package com.daltarel.ads.display;

import io.display.sdk.AdProvider;
import io.display.sdk.exceptions.SdkException;
import io.display.sdk.listeners.AdRequestListener;

class DisplayRequestListener implements AdRequestListener {

    final DisplayAdapter adapter;

    DisplayRequestListener(DisplayAdapter displayAdapter) {
        this.adapter = displayAdapter;
    }

    @Override final public void onAdReceived(AdProvider provider) {
        // The load listener is set before loadAd, so no load event arrives before it.
        provider.setAdLoadListener(new DisplayLoadCallback(this));
        try {
            provider.loadAd();
        } catch (SdkException e) {
           adapter.onLoadError("load exception");
        }
    }

    @Override final public void onNoAds() {
        adapter.onLoadError("noAds");
    }

}
