/*
 * When playback ends, marks the player Stopped, dispatches a "complete" event, then calls onReady
 * on each completion listener in list order.
 */
package io.display.sdk.ads;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayer player;

    CompletionListener(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        player.state = VideoPlayer.PlayerState.Stopped;
        player.dispatchEvent("complete");
        for (VideoPlayer.CompletionListenerItem listenerItem : player.completionListeners) {
            listenerItem.onReady();
        }
    }
}
