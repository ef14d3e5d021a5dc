/*
 * Completion listener for a VideoInterstitial's player: it first tells the owner's
 * completeListener, if set, then hands the stored url to handleVideoEnd.
 */
package io.display.sdk.interstitial;

import io.display.sdk.ads.VideoPlayer;

class OnCompleteTask extends VideoPlayer.CompleteListener {
	final VideoInterstitial owner;
	final String url;

	OnCompleteTask(final VideoInterstitial owner, final String url) {
		super();
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onComplete() {
		if (owner.completeListener != null) {
			owner.completeListener.onComplete();
		}
		owner.handleVideoEnd(url);
	}
}
