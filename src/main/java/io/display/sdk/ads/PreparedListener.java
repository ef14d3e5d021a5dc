package io.display.sdk.ads;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * fallbackDuration is in seconds, the same unit as the converted player duration below.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayer player;
    final double fallbackDuration;

    PreparedListener(VideoPlayer videoPlayer, double fallbackDur) {
        player = videoPlayer;
        fallbackDuration = fallbackDur;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Nothing to do once playback has stopped
        if (player.state.equals(VideoPlayer.PlayerState.Stopped)) return;

        // Set up and start the player
        player.setupPlayer();
        // The player must be attached before mediaPlayerRef is read below.
        VideoPlayer.attachPlayer(player, mp);
        player.attachSurface();
        player.mediaPlayerRef.get().start();
        // Playback starts first, then is paused at once, but only with autoStart off and still
        // Initializing, meaning the first preparation.
        boolean pause = !player.isEnabled("autoStart") && player.state.equals(VideoPlayer.PlayerState.Initializing);
        // Now set it to pause (in case we're not playing yet)
        if (pause) {
            try {
                player.mediaPlayerRef.get().pause();
            } catch (IllegalStateException ise) {
                Log.i("io.display.sdk.player", "Could not pause player");
            }
        }
        if (player.isEnabled("soundControl")) {
            VideoPlayer.applyMuted(player, player.muted);
            player.updateSoundControl();
        }
        // In continuous mode, resume playback if it was playing or paused
        if (player.isEnabled("continuous") && (player.state.equals(VideoPlayer.PlayerState.Playing) || player.state.equals(VideoPlayer.PlayerState.Paused))) {
            player.play();
        }
        if (player.state.equals(VideoPlayer.PlayerState.Initializing)) {
            // Notify listeners on first preparation
            for (VideoPlayer.EventListener listener : player.eventListeners) {
                listener.onStart();
            }
        }

        // Paused if playback was held above, playing otherwise
        player.state = pause ? VideoPlayer.PlayerState.Paused : VideoPlayer.PlayerState.Playing;

        // Prefer the player's own duration, falling back to the given one
        double actualDuration = fallbackDuration;
        try {
            // Milliseconds to seconds: 15500 ms gives 15.5. If the call throws, fallbackDuration
            // is used.
            actualDuration = player.mediaPlayerRef.get().getDuration() / 1000.0;
        } catch (IllegalStateException ise) {
            Log.i("io.display.sdk.player", "Could not get video duration");
        }

        VideoPlayer.applyDuration(player, actualDuration);
        // The controls appear only after the duration has been applied.
        player.controls.show();
        // Notify listeners
        player.dispatchEvent("start");
    }
}
