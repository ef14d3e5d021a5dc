/*
 * View click listener tied to a VideoPlayer whose handler takes no action on any click.
 */
package io.display.sdk.ads;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final VideoPlayer player;

    EmptyClickListener(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public void onClick(View v) {
        // Consumes the click without doing anything
    }
}
