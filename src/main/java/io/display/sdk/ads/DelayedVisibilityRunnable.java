package io.display.sdk.ads;

/**
 * Checks again whether the ad view is on screen, after the delay it was posted with.
 */
class DelayedVisibilityRunnable implements Runnable {
    final CloseableAdView closeableAdView;
    final int delayMs;

    DelayedVisibilityRunnable(CloseableAdView closeableAdView, int delayMs) {
        this.closeableAdView = closeableAdView;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        closeableAdView.expand(delayMs);
    }
}
