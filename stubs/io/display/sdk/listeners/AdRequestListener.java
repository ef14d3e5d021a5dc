/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. Listener of an ad request: an ad, or no ads.
 */
package io.display.sdk.listeners;

import io.display.sdk.AdProvider;

public interface AdRequestListener {
    void onAdReceived(AdProvider provider);

    void onNoAds();
}
