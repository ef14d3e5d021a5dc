/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: a
 * session's configuration.
 */
package com.a.a.a.a.b;

public class WU {
    private WU() {
    }

    public static WU WZ(g impressionOwner, g videoEventsOwner, boolean isolateVerificationScripts) {
        if (impressionOwner == null) {
            throw new IllegalArgumentException("Impression owner is required");
        }
        return new WU();
    }
}
