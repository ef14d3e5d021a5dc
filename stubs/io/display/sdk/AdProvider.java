/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. A filled ad to load: loadAd() loads it and answers its listener on the main thread.
 */
package io.display.sdk;

import android.os.Handler;
import android.os.Looper;

import io.display.sdk.exceptions.SdkException;
import io.display.sdk.listeners.AdLoadListener;

public class AdProvider {
    private AdLoadListener listener;

    AdProvider() {
    }

    public void setAdLoadListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() throws SdkException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new LoadedAd());
            }
        });
    }
}
