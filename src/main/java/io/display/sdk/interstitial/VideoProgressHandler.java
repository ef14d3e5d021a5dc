package io.display.sdk.interstitial;

import io.display.sdk.ads.VideoPlayer;

import org.json.JSONArray;

/**
 * Tells the creative how far the video over it has played, and when it ends.
 */
class VideoProgressHandler extends VideoPlayer.ProgressListener {
    final InterstitialAd owner;

    VideoProgressHandler(final InterstitialAd owner, final VideoPlayer videoPlayer) {
        videoPlayer.super();
        this.owner = owner;
    }

    @Override
    public void onProgress(int time) {
        owner.fireEvent("videoProgress", new JSONArray().put(time));
    }

    @Override
    public void onComplete() {
        owner.fireEvent("videoComplete", new JSONArray());
    }
}
