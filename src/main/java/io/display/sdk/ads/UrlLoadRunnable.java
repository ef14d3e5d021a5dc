/*
 * Runnable that parses the stored URL string into a Uri and passes it to the bridge listener's
 * openUri.
 */
package io.display.sdk.ads;

import android.net.Uri;

class UrlLoadRunnable implements Runnable {
    final MraidBridge bridge;
    final String url;

    UrlLoadRunnable(MraidBridge mraidBridge, String murl) {
        bridge = mraidBridge;
        url = murl;
    }

    @Override
    public void run() {
        bridge.listener.openUri(Uri.parse(url));
    }
}
