package io.display.sdk.interstitial;

import io.display.sdk.ads.MraidWebView;

/**
 * The web client of an interstitial's MRAID web view.
 */
class MraidWebClient extends MraidWebView.MraidWebViewClient {

    MraidWebClient(final InterstitialAd owner) {
        owner.webView.super();
    }
}
