/*
 * Receives an ad source's events: load error with its message, load, impression and click.
 */
package com.ads.sdk;

public interface AdListener {
    void onAdError(AdSource adSource, String errorMsg);

    void onAdLoaded(AdSource adSource);

    void onAdImpression(AdSource adSource);

    void onAdClicked(AdSource adSource);
}
