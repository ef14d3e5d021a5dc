package io.display.sdk.ads;

import android.view.View;

/**
 * Handles a tap on the sound control: reports "unmute", sets muted to true, then redraws the
 * control.
 */
class MuteClickListener implements View.OnClickListener {
    final VideoPlayer player;

    MuteClickListener(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public void onClick(View v) {
        player.sendEvent("unmute");
        player.setMuted(true);
        player.updateSoundControl();
    }
}
