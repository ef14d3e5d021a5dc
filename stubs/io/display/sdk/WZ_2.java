/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. A filled ad to load: WZ() loads it and answers its listener on the main thread.
 */
package io.display.sdk;

import android.os.Handler;
import android.os.Looper;

import io.display.sdk.c.b;

public class WZ_2 {
    private io.display.sdk.WZ.Pw listener;

    WZ_2() {
    }

    public void WZ(io.display.sdk.WZ.Pw listener) {
        this.listener = listener;
    }

    public void WZ() throws b {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.WZ(new io.display.sdk.a.WZ_2());
            }
        });
    }
}
