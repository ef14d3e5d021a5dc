/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: a
 * verification script resource.
 */
package com.a.a.a.a.b;

import java.net.URL;

public class Gh {
    private Gh() {
    }

    public static Gh WZ(String vendorKey, URL url, String parameters) {
        if (vendorKey == null || vendorKey.isEmpty() || url == null) {
            throw new IllegalArgumentException("Vendor key and url are required");
        }
        return new Gh();
    }
}
