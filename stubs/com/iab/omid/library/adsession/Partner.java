/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: the
 * partner, by name and version.
 */
package com.iab.omid.library.adsession;

public class Partner {
    private Partner() {
    }

    public static Partner createPartner(String name, String version) {
        if (name == null || name.isEmpty() || version == null || version.isEmpty()) {
            throw new IllegalArgumentException("Partner name and version are required");
        }
        return new Partner();
    }
}
