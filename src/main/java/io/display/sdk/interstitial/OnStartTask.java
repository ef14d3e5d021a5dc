/*
 * Start listener that reports the VideoInterstitial as shown to its adListener when playback
 * starts.
 */
package io.display.sdk.interstitial;

import io.display.sdk.ads.VideoPlayer;

class OnStartTask extends VideoPlayer.EventListener {
	final VideoInterstitial owner;

	OnStartTask(final VideoInterstitial owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onStart() {
		if(owner.adListener != null) {
			owner.adListener.onAdShown(owner);
		}
	}
}
