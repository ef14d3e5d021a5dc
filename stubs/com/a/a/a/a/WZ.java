/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: its
 * entry point. Pw() tells whether it is active, WZ() its version, WZ(String, Context) activates it.
 */
package com.a.a.a.a;

import android.content.Context;
import android.util.Log;

public class WZ {
    public static final String TAG = "OpenMeasurement";
    private static boolean active;

    public static boolean Pw() {
        return active;
    }

    public static String WZ() {
        return "1.0-stand-in";
    }

    public static boolean WZ(String version, Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = WZ().equals(version);
        Log.i(TAG, "activate " + active);
        return active;
    }
}
