package io.display.sdk.ads;

import android.view.View;

class HidePosterRunnable implements Runnable {

    final VideoPlayer.PosterHolder holder;

    HidePosterRunnable(VideoPlayer.PosterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the poster stops taking layout space.
        holder.posterView.setVisibility(View.GONE);
    }
}
