/*
 * Wraps an interstitial and its owning ad, so that showing it can be posted as a Runnable.
 */
package com.daltarel.ads.admob;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows a loaded interstitial on the main thread.
 */
class AdMobInterstitialShowTask implements Runnable {
    final AdMobInterstitialAd owner;
    final InterstitialAd ad;

    AdMobInterstitialShowTask(final AdMobInterstitialAd owner, final InterstitialAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Showing relies on the ad having finished loading before the task is posted.
        ad.show();
    }
}
