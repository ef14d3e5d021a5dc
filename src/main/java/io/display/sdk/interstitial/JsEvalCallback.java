package io.display.sdk.interstitial;

/**
 * Logs what the creative's page gave back for an event script.
 */
class JsEvalCallback extends JsResultCallback {

    JsEvalCallback(final InterstitialAd owner) {
        super(owner);
    }
}
