/*
 * Screen broadcast receiver for the VideoPlayer. It pauses a playing player when the screen turns
 * off. It resumes a paused player when the screen turns on or the user unlocks.
 */
package io.display.sdk.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {

    final VideoPlayer videoPlayer;
    ScreenStateReceiver(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these three actions are handled; any other action is ignored.
        switch (intent.getAction()) {
            case Intent.ACTION_USER_PRESENT:
            case Intent.ACTION_SCREEN_ON:
                // The state checks mean only a paused player is resumed and only a playing player
                // is paused.
                if (videoPlayer.state.equals(VideoPlayer.PlayerState.Paused)) {
                    videoPlayer.resume();
                }
                break;

            case Intent.ACTION_SCREEN_OFF:
                if (videoPlayer.state.equals(VideoPlayer.PlayerState.Playing)) {
                    videoPlayer.pause();
                }
                break;
        }
    }
}
