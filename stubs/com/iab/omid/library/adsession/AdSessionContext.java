/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: a
 * session's context, of a web view or of native content with its verification resources.
 */
package com.iab.omid.library.adsession;

import android.webkit.WebView;

import java.util.List;

public class AdSessionContext {
    private AdSessionContext() {
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String customReference) {
        if (partner == null || webView == null) {
            throw new IllegalArgumentException("Partner and web view are required");
        }
        return new AdSessionContext();
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String script,
            List<VerificationScriptResource> resources, String customReference) {
        if (partner == null || script == null || resources == null) {
            throw new IllegalArgumentException("Partner, script and resources are required");
        }
        return new AdSessionContext();
    }
}
