/*
 * Ready listener for a VideoInterstitial's player that forwards onReady to the owner's
 * readyListener when one is set.
 */
package io.display.sdk.interstitial;

import io.display.sdk.ads.VideoPlayer;

class OnReadyTask extends VideoPlayer.CompletionListenerItem {
    final VideoInterstitial owner;
    
    OnReadyTask(final VideoInterstitial owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onReady() {
        if (owner.readyListener != null) {
            owner.readyListener.onReady();
        }
    }
}
