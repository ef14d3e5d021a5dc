package com.daltarel.ads.admob;

import com.google.android.gms.ads.AdListener;

/**
 *  AdMob Ad Listener
 */
class AdMobBannerListener extends AdListener {
    final AdMobLoaderAd owner;

    AdMobBannerListener(final AdMobLoaderAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.onLoadError("admob:" + errorCode);        // AdMob标记为Load Failed
    }

    @Override public void onAdClosed() {}

    @Override public void onAdOpened() {}

    @Override
    public void onAdLeftApplication() {
        owner.handleClick();        // AdMob标记为Click
    }

    @Override public void onAdLoaded() {}

    @Override public void onAdClicked() {}

    @Override
    public void onAdImpression() {
        owner.handleImpression();   //AdMob标记为Impression
    }

}
