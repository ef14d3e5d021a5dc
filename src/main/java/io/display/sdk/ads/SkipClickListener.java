/*
 * On a click, dispatches a "skip" event from the player, then calls onShown on each of its show
 * listeners in list order.
 */
package io.display.sdk.ads;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final VideoPlayer player;

    SkipClickListener(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public void onClick(View v) {
        player.dispatchEvent("skip");
        for (VideoPlayer.ShowListener listener : player.showListeners) {
            listener.onShown();
        }
    }
}
