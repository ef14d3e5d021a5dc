package io.display.sdk.interstitial;

import android.view.View;

import io.display.sdk.ads.VideoPlayer;

class VideoErrorHandler extends VideoPlayer.ErrorListener {
	final InterstitialAd owner;
	final VideoPlayer video;

	VideoErrorHandler(final InterstitialAd owner, final VideoPlayer videoPlayer) {
		super();
		this.owner = owner;
		this.video = videoPlayer;
	}

	@Override
	public void onError(final int what, final int extra, String message) {
		//Video inline failed, go back to the web content
		owner.activity.setBackEnabled(true);

		// Restores the web content and close button hidden by playVideo.
		owner.container.getContentView().setVisibility(View.VISIBLE);
        if (owner.container.getCloseButtonContainer() != null)
            owner.container.getCloseButtonContainer().setVisibility(View.VISIBLE);

		// The player is hidden but not stopped, and it stays attached until the next playVideo
		// removes it.
		video.getView().setVisibility(View.GONE);
	}
}
