package io.display.sdk.interstitial;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Logs what the creative's page gave back for the MRAID environment.
 */
class JsResultCallback implements ValueCallback<String> {
    final InterstitialAd2 owner;

    JsResultCallback(final InterstitialAd2 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(String value) {
        Log.d("io.display.sdk.ads", "MRAID environment of " + owner.adId + ": " + value);
    }
}
