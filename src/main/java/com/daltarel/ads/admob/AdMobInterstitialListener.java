/*
 * Bridges one InterstitialAd's callbacks to AdMobInterstitialAd. A load hands the ad over, a
 * failure detaches the listener and reports a mapped message, opening counts an impression,
 * leaving the app counts a click, and closing calls the owner's close.
 */
package com.daltarel.ads.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 *  AdMob InterstitialAd Listener
 */
class AdMobInterstitialListener extends AdListener {
    final AdMobInterstitialAd owner;
    final InterstitialAd ad;

    AdMobInterstitialListener(final AdMobInterstitialAd owner,
                              final InterstitialAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onAdClosed() {
        owner.close();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (ad != null) {
            // Detaching first keeps a failed ad from sending further callbacks to the owner.
            ad.setAdListener(null);
        }
        // Unlike the banner listener, the message comes from AdMobErrorMapper rather than the raw
        // code.
        owner.onLoadError(AdMobErrorMapper.getErrorMessage(errorCode));  // AdMob标记为Load Failed
    }

    @Override
    public void onAdLeftApplication() {
        owner.handleClick();    // AdMob标记为Click
    }

    @Override
    public void onAdOpened() {
        // The impression is counted on open, since onAdImpression does nothing for interstitials.
        owner.handleImpression();   // AdMob标记为Impression
    }

    @Override public void onAdLoaded() {
        owner.onAdLoaded(ad);       // AdMob标记为Load Success
    }

    @Override public void onAdClicked() {}

    @Override public void onAdImpression() {}

}
