package io.display.sdk.interstitial;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Logs what the creative's page gave back for the event script.
 */
class JsEvalCallback implements ValueCallback<String> {
    final InterstitialAd2 owner;

    JsEvalCallback(final InterstitialAd2 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(String value) {
        Log.d("io.display.sdk.ads", "event script of " + owner.adId + ": " + value);
    }
}
