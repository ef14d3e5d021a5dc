/*
 * Passes every AppLovin click to the adapter's handleClick, whichever ad object the SDK reports.
 */
package com.daltarel.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

/**
 *  AppLovin Click Listener
 */
class AppLovinClickListener implements AppLovinAdClickListener {

    final AppLovinAdapter adapter;

    AppLovinClickListener(final AppLovinAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public void adClicked(AppLovinAd appLovinAd) {
        adapter.handleClick();
    }
}
