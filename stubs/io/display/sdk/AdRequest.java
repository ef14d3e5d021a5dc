/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. An ad request: requestAd() asks for an ad and answers its listener on the main thread
 * with one, or with no ads while Controller.noFill is set.
 */
package io.display.sdk;

import android.os.Handler;
import android.os.Looper;

import io.display.sdk.listeners.AdRequestListener;

public class AdRequest {
    private AdRequestListener listener;

    AdRequest() {
    }

    public void setAdRequestListener(AdRequestListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        final boolean fill = !Controller.noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onAdReceived(new AdProvider());
                } else {
                    listener.onNoAds();
                }
            }
        });
    }
}
