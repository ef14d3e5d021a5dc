package io.display.sdk.interstitial;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Logs what the creative's page gave back for a script it was given.
 */
class JsResultCallback implements ValueCallback<String> {
    final InterstitialAd owner;

    JsResultCallback(final InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(String value) {
        Log.d("io.display.sdk.ads", "script result of " + owner.adId + ": " + value);
    }
}
