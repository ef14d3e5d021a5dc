/*
 * Runnable that, when run, parses the URL string into a Uri and passes it to the bridge listener's
 * playVideo.
 */
package io.display.sdk.ads;

import android.net.Uri;

class PlayVideoRunnable implements Runnable {
    final MraidBridge bridge;
    final String url;
    PlayVideoRunnable(MraidBridge bridge, String url) {
        this.url = url;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.listener.playVideo(Uri.parse(url));
    }
}
