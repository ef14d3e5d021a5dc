/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. Listener of a loaded ad: shown, failed to show, clicked, closed, completed.
 */
package io.display.sdk.listeners;

import io.display.sdk.LoadedAd;

public interface AdEventListener {
    void onShown(LoadedAd ad);

    void onShowFailed(LoadedAd ad);

    void onClicked(LoadedAd ad);

    void onClosed(LoadedAd ad);

    void onCompleted(LoadedAd ad);
}
