/*
 * Handles the load result for one AppLovinAdView. On success it renders the ad into that view and
 * reports the view as loaded; on failure it destroys the view and reports an error.
 */
package com.daltarel.ads.applovin;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

/**
 *  AppLovin Load Listener
 */
class AppLovinLoadListener implements AppLovinAdLoadListener {

    final AppLovinAdapter adapter;
    final AppLovinAdView adView;

    AppLovinLoadListener(final AppLovinAdapter adapter,
                         final AppLovinAdView adView) {
        this.adapter = adapter;
        this.adView = adView;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // Rendering comes before onAdLoaded so the view handed over already shows the ad; the
        // adapter's unitId is passed along.
        adView.renderAd(appLovinAd, adapter.unitId);
        adapter.onAdLoaded(adView);     // AppLovin标记为Load Success
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        adView.destroy();
        // The code is appended directly, e.g. 204 gives "errorCode204".
        adapter.onLoadError("errorCode" + errorCode);  // AppLovin标记为Load Failed
    }
}
