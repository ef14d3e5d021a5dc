/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. The SDK's controller: WU() is the one instance; WZ(Context, String) initializes it for
 * an app id and tells the init listener; WZ(String) hands out a placement, once initialized.
 */
package io.display.sdk;

import android.content.Context;

import io.display.sdk.c.b;

public class Gh {
    private static final Gh INSTANCE = new Gh();

    /** Stand-in setting: when true, every placement answers with no ads. */
    public static boolean noFill;

    private io.display.sdk.WZ.UK initListener;
    private boolean initialized;

    public static Gh WU() {
        return INSTANCE;
    }

    public boolean UK() {
        return initialized;
    }

    public void WZ(io.display.sdk.WZ.UK listener) {
        initListener = listener;
    }

    public void WZ(Context context, String appId) {
        if (context == null || appId == null || appId.isEmpty()) {
            if (initListener != null) {
                initListener.WZ("no app id");
            }
            return;
        }
        initialized = true;
        if (initListener != null) {
            initListener.WZ();
        }
    }

    public nX WZ(String placementId) throws b {
        if (!initialized || placementId == null || placementId.isEmpty()) {
            throw new b("no placement " + placementId);
        }
        return new nX();
    }
}
