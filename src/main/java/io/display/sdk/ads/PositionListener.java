/*
 * Progress listener that stores the latest playback time in the VideoPlayer. Ticks arriving while
 * playback is not active are ignored, and completion does nothing.
 */
package io.display.sdk.ads;

class PositionListener extends VideoPlayer.ProgressListener {

    final VideoPlayer videoPlayer;

    PositionListener(VideoPlayer videoPlayer) {
        videoPlayer.super();
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onProgress(int time) {
        if (videoPlayer.isPlaybackActive()) {
            videoPlayer.currentPosition = time;
        }
    }

    @Override
    public void onComplete() {

    }
}
