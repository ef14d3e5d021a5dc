package io.display.sdk.ads;

import android.os.CountDownTimer;

/**
 * One-shot timer. Only onFinish acts, so cancelling it before the time runs out means no timeout
 * is reported.
 */
class PlaybackTimeoutTimer extends CountDownTimer {
    final VideoPlayer player;

    PlaybackTimeoutTimer(VideoPlayer videoPlayer, long millisecondsInFuture, long countDownInterval) {
        super(millisecondsInFuture, countDownInterval);
        player = videoPlayer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ignore the tick events, because we're only using the final event
    }

    // Notify listeners once the countdown has finished
    @Override
    public void onFinish() {
        for (VideoPlayer.TimeoutListenerItem listener : player.timeoutListeners) {
            listener.onTimeout();
        }
    }
}
