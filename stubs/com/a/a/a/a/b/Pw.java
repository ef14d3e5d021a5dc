/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: an
 * ad session. WZ(View) registers the ad view, Pw(View) a friendly obstruction, WZ() starts it.
 */
package com.a.a.a.a.b;

import android.util.Log;
import android.view.View;

public class Pw {
    boolean started;

    private Pw() {
    }

    public static Pw WZ(WU configuration, UK context) {
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new Pw();
    }

    public void WZ(View adView) {
    }

    public void Pw(View obstruction) {
    }

    public void WZ() {
        started = true;
        Log.i(com.a.a.a.a.WZ.TAG, "session start");
    }
}
