/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. An ad request: WZ() asks for an ad and answers its listener on the main thread with
 * one, or with no ads while Gh.noFill is set.
 */
package io.display.sdk;

import android.os.Handler;
import android.os.Looper;

public class WU {
    private io.display.sdk.WZ.WU listener;

    WU() {
    }

    public void WZ(io.display.sdk.WZ.WU listener) {
        this.listener = listener;
    }

    public void WZ() {
        final boolean fill = !Gh.noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.WZ(new WZ_2());
                } else {
                    listener.WZ();
                }
            }
        });
    }
}
