/*
 * Progress listener for quartile reporting. It fires quartile events when the reported time
 * exactly equals a position given at construction, and it clears the poster at time 1. On
 * completion it reports 'complete' and then lets the player finish.
 */
package io.display.sdk.ads;

import android.graphics.drawable.ColorDrawable;

class QuartileListener extends VideoPlayer.ProgressListener {

    final VideoPlayer videoPlayer;
    final int midpointPosition;
    final int firstQuartilePosition;
    final int thirdQuartilePosition;

    QuartileListener(VideoPlayer videoPlayer, int midpoint, int firstQuartile, int thirdQuartile) {
        videoPlayer.super();
        this.videoPlayer = videoPlayer;
        midpointPosition = midpoint;
        firstQuartilePosition = firstQuartile;
        thirdQuartilePosition = thirdQuartile;
    }

    @Override
    public void onProgress(int time) {

        // Matches are exact, so each event fires only on a tick with that very value; for example,
        // with positions 5, 10 and 15, a tick of 10 dispatches only midpoint.
        if (time == 1) {
            // The cast picks the ColorDrawable overload of setPoster for the null argument.
            videoPlayer.setPoster((ColorDrawable) null);
        }

        if (time == midpointPosition) {
            videoPlayer.dispatchEvent("midpoint");
        }
        if (time == firstQuartilePosition) {
            videoPlayer.dispatchEvent("firstQuartile");
        }
        if (time == thirdQuartilePosition) {
            videoPlayer.dispatchEvent("thirdQuartile");
        }
    }

    @Override
    public void onComplete() {
        // complete is dispatched before onVideoComplete runs.
        videoPlayer.dispatchEvent("complete");
        videoPlayer.onVideoComplete();
    }
}
