/*
 * Start listener that disables back on the ad activity while an inline video plays; the complete
 * and error handlers turn it back on.
 */
package io.display.sdk.interstitial;

import io.display.sdk.ads.VideoPlayer;

class VideoStartHandler extends VideoPlayer.EventListener {
    final InterstitialAd owner;

    VideoStartHandler(final InterstitialAd owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.activity.setBackEnabled(false);
    }
}
