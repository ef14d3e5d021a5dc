package io.display.sdk.interstitial;

import android.util.Log;

import io.display.sdk.ads.MraidWebView;

/**
 * Reports the ad loaded once its page is ready.
 */
class MraidLoadListener implements MraidWebView.ReadyListener {
    final InterstitialAd owner;

    MraidLoadListener(final InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        Log.i("io.display.sdk.ads", "ad loaded: " + owner.adId);
    }
}
