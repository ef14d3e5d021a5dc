/*
 * Forwards MediaPlayer buffering-start and buffering-end notices to the VideoPlayer.
 */
package io.display.sdk.ads;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {

    final VideoPlayer videoPlayer;

    PlayerInfoListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                videoPlayer.onBufferingStart();
                return true;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                videoPlayer.onBufferingEnd();
                return true;
            }
            default:
                // Other info codes return false, leaving them unhandled; the two buffering codes
                // return true.
                return false;
        }
    }
}
