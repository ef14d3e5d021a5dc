/*
 * Runnable that, when run, tells the web view client's bridge listener that the content is ready.
 */
package io.display.sdk.ads;

class PlayerReadyRunnable implements Runnable {
    final MraidWebView.MraidWebViewClient client;

    PlayerReadyRunnable(MraidWebView.MraidWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.webView.bridgeListener.onReady();
    }
}
