/*
 * Progress listener that writes the time left in the video into the player's countdown text and
 * clears that text when playback completes.
 */
package io.display.sdk.ads;

class CountdownListener extends VideoPlayer.ProgressListener {

    final VideoPlayer videoPlayer;
    CountdownListener(VideoPlayer videoPlayer) {
        videoPlayer.super();
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onProgress(int time) {
        // The time left is videoDuration minus the reported time; for example, a duration of 30 at
        // time 12 shows 18.
        int remainingSeconds = (int) (videoPlayer.videoDuration - time);

        videoPlayer.countdownView.setText("Video will end in " + Integer.toString(remainingSeconds) + " seconds");
    }

    @Override
    public void onComplete() {
        videoPlayer.countdownView.setText("");
    }
}
