package io.display.sdk.ads;

import android.view.View;

/**
 * Click handler for the mute control. It reports "mute" first, then changes the player, then
 * redraws the icon so the icon shows the new state.
 */
class MuteClickListener implements View.OnClickListener {
    final VideoPlayer videoPlayer;
    MuteClickListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onClick(View v) {
        videoPlayer.trackEvent("mute");
        videoPlayer.setMuted(false);
        videoPlayer.updateMuteIcon();
    }
}
