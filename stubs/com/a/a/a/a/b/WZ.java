/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: a
 * session's ad events; WZ() is the impression, once a started session.
 */
package com.a.a.a.a.b;

import android.util.Log;

public class WZ {
    private final Pw session;
    private boolean impressed;

    private WZ(Pw session) {
        this.session = session;
    }

    public static WZ WZ(Pw session) {
        if (session == null) {
            throw new IllegalArgumentException("Session is required");
        }
        return new WZ(session);
    }

    public void WZ() {
        if (!session.started || impressed) {
            throw new IllegalStateException("Impression needs a started session, once");
        }
        impressed = true;
        Log.i(com.a.a.a.a.WZ.TAG, "impression");
    }
}
