/*
 * Runnable that, when run, calls expand with 1500 on the CloseableAdView.
 */
package io.display.sdk.ads;

class PostLayoutRunnable implements Runnable {

    final CloseableAdView closeableAdView;

    PostLayoutRunnable(CloseableAdView closeableAdView) {
        this.closeableAdView = closeableAdView;
    }

    @Override
    public void run() {
        closeableAdView.expand(1500);
    }
}
