/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: its
 * entry point. isActive() tells whether it is active, getVersion() its version,
 * activateWithOmidApiVersion(String, Context) activates it.
 */
package com.iab.omid.library;

import android.content.Context;
import android.util.Log;

public class Omid {
    public static final String TAG = "OpenMeasurement";
    private static boolean active;

    public static boolean isActive() {
        return active;
    }

    public static String getVersion() {
        return "1.0-stand-in";
    }

    public static boolean activateWithOmidApiVersion(String version, Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = getVersion().equals(version);
        Log.i(TAG, "activate " + active);
        return active;
    }
}
