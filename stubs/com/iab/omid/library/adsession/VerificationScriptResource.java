/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: a
 * verification script resource.
 */
package com.iab.omid.library.adsession;

import java.net.URL;

public class VerificationScriptResource {
    private VerificationScriptResource() {
    }

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(
            String vendorKey, URL url, String parameters) {
        if (vendorKey == null || vendorKey.isEmpty() || url == null) {
            throw new IllegalArgumentException("Vendor key and url are required");
        }
        return new VerificationScriptResource();
    }
}
