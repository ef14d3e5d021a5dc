package io.display.sdk.ads;

import android.view.animation.Animation;

/**
 * Ends a countdown tick's scale animation, so the close button is left at its own size.
 */
class CountdownAnimationListener implements Animation.AnimationListener {
    final CloseDelayTimer timer;

    CountdownAnimationListener(CloseDelayTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (timer.closeableAdView.closeButton != null) {
            timer.closeableAdView.closeButton.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
