/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: an
 * ad session. registerAdView(View) registers the ad view, addFriendlyObstruction(View) a friendly
 * obstruction, start() starts it.
 */
package com.iab.omid.library.adsession;

import android.util.Log;
import android.view.View;

import com.iab.omid.library.Omid;

public class AdSession {
    boolean started;

    private AdSession() {
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new AdSession();
    }

    public void registerAdView(View adView) {
    }

    public void addFriendlyObstruction(View obstruction) {
    }

    public void start() {
        started = true;
        Log.i(Omid.TAG, "session start");
    }
}
