/*
 * Turns display.io ad events into adapter calls, reaching the adapter through
 * loadCallback.requestListener.adapter. Showing counts an impression, a click counts a click and
 * closing calls close; show failures and completion are only logged.
 */
package com.daltarel.ads.display;

import com.ox.component.log.LogHelper;

import io.display.sdk.LoadedAd;
import io.display.sdk.listeners.AdEventListener;

class DisplayAdListener implements AdEventListener {

    /**
     * The load callback links this listener back through the request listener to the adapter.
     */
    final DisplayLoadCallback loadCallback;

    DisplayAdListener(DisplayLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override final public void onShown(LoadedAd ad) {
        loadCallback.requestListener.adapter.handleImpression();
    }

    @Override final public void onShowFailed(LoadedAd ad) {
        LogHelper.log("AbstractThirdParty", "on ad failed to show");
    }

    @Override final public void onClicked(LoadedAd ad) {
        loadCallback.requestListener.adapter.handleClick();
    }

    @Override final public void onClosed(LoadedAd ad) {
        LogHelper.log("AbstractThirdParty", "on ad close");
        loadCallback.requestListener.adapter.close();
    }

    @Override final public void onCompleted(LoadedAd ad) {
        LogHelper.log("AbstractThirdParty", "on ad completed");
    }

}
