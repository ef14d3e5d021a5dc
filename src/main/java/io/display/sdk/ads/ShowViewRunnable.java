/*
 * Runnable that sets the poster holder's view to VISIBLE, so the change can be posted to a
 * handler.
 */
package io.display.sdk.ads;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final VideoPlayer.PosterHolder holder;

    ShowViewRunnable(VideoPlayer.PosterHolder posterHolder) {
        holder = posterHolder;
    }

    @Override
    public void run() {
        holder.view.setVisibility(View.VISIBLE);
    }
}
