/*
 * Shows a loaded display ad with the adapter's context when run.
 */
package com.daltarel.ads.display;

import io.display.sdk.LoadedAd;

class DisplayShowTask implements Runnable {
    final DisplayAdapter displayAdapter;
    final LoadedAd sdkAd;

    DisplayShowTask(DisplayAdapter displayAdapter, LoadedAd sdkAd) {
        this.displayAdapter = displayAdapter;
        this.sdkAd = sdkAd;
    }

    @Override
    public void run() {
        try {
            sdkAd.show(displayAdapter.context);
        } catch (Exception e) {
            displayAdapter.destroy();
        }
    }

}
