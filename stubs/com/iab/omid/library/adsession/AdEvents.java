/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: a
 * session's ad events; impressionOccurred() is the impression, once a started session.
 */
package com.iab.omid.library.adsession;

import android.util.Log;

import com.iab.omid.library.Omid;

public class AdEvents {
    private final AdSession session;
    private boolean impressed;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("Session is required");
        }
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        if (!session.started || impressed) {
            throw new IllegalStateException("Impression needs a started session, once");
        }
        impressed = true;
        Log.i(Omid.TAG, "impression");
    }
}
