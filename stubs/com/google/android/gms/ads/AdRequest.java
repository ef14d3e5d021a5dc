/*
 * Stand-in for Google Mobile Ads' AdRequest, which can't be had here. It carries the network
 * extras of a request; noFill is the stand-in's own setting that makes every load fail.
 */
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Stand-in setting: when true, every load fails with ERROR_CODE_NO_FILL. */
    public static boolean noFill;

    private final Map<Class<?>, Bundle> extras;

    private AdRequest(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    /**
     * Answers a load on the main thread: filled (onFill runs, then onAdLoaded) unless noFill is
     * set or no unit id is given, else failed with no fill.
     */
    void answer(String adUnitId, final AdListener listener, final Runnable onFill) {
        final boolean fill = !noFill && adUnitId != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    onFill.run();
                }
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
            extras.put(adapter, bundle);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
