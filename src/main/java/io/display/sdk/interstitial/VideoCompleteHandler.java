package io.display.sdk.interstitial;

import android.view.View;

import io.display.sdk.ads.VideoPlayer;

class VideoCompleteHandler extends VideoPlayer.ShowListener {
    final InterstitialAd owner;
    final VideoPlayer video;

    VideoCompleteHandler(final InterstitialAd owner, final VideoPlayer videoPlayer) {
        super();
        this.owner = owner;
        this.video = videoPlayer;
    }

    @Override
    public void onShown() {
        // Undoes playVideo: it re-enables back and shows the web content and close button again.
        owner.activity.setBackEnabled(true);

        owner.container.getContentView().setVisibility(View.VISIBLE);
        if (owner.container.getCloseButtonContainer() != null)
            owner.container.getCloseButtonContainer().setVisibility(View.VISIBLE);

        // The player is stopped and hidden but stays in the root layout until the next playVideo
        // removes it by tag.
        video.stop();
        video.getView().setVisibility(View.GONE);
    }
}
