package com.daltarel.ads.display;

import io.display.sdk.a.WZ_2;

class DisplayRetryTask implements Runnable {
    final DisplayAdapter displayAdapter;
    final WZ_2 sdkAd;

    DisplayRetryTask(DisplayAdapter displayAdapter, WZ_2 sdkAd) {
        this.displayAdapter = displayAdapter;
        this.sdkAd = sdkAd;
    }

    @Override
    public void run() {
        try {
            sdkAd.Pw(displayAdapter.context);
        } catch (Exception e) {
            displayAdapter.destroy();
        }
    }

}
