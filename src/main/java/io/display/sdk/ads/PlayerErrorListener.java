/*
 * MediaPlayer error handler. It resets the VideoPlayer, marks it as failed, then tells every
 * registered ErrorListener, with the what and extra codes in the message.
 */
package io.display.sdk.ads;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPlayer videoPlayer;

    PlayerErrorListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        videoPlayer.reset();
        videoPlayer.hasError = true;
        for (VideoPlayer.ErrorListener listener : videoPlayer.errorListeners) {
            listener.onError(what, extra, "MediaPlayer error " + what + ", " + extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
