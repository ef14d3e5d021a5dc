/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: a
 * session's configuration.
 */
package com.iab.omid.library.adsession;

public class AdSessionConfiguration {
    private AdSessionConfiguration() {
    }

    public static AdSessionConfiguration createAdSessionConfiguration(Owner impressionOwner,
            Owner videoEventsOwner, boolean isolateVerificationScripts) {
        if (impressionOwner == null) {
            throw new IllegalArgumentException("Impression owner is required");
        }
        return new AdSessionConfiguration();
    }
}
