/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. Listener of an ad's load: loaded, or failed.
 */
package io.display.sdk.listeners;

import io.display.sdk.LoadedAd;

public interface AdLoadListener {
    void onAdLoaded(LoadedAd ad);

    void onFailedToLoad();
}
