package io.display.sdk.ads;

import android.view.View;

/**
 * Click handler for the sound control. A muted player reports "unmute" and is unmuted, any other
 * reports "mute" and is muted; then the control is redrawn so it shows the new state.
 */
class MuteClickListener implements View.OnClickListener {
    final VideoPlayer videoPlayer;
    MuteClickListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onClick(View v) {
        if (videoPlayer.muted) {
            videoPlayer.dispatchEvent("unmute");
            videoPlayer.setMuted(false);
        } else {
            videoPlayer.dispatchEvent("mute");
            videoPlayer.setMuted(true);
        }
        videoPlayer.updateSoundControl();
    }
}
