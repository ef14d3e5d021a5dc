/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: a
 * session's context, of a web view or of native content with its verification resources.
 */
package com.a.a.a.a.b;

import android.webkit.WebView;

import java.util.List;

public class UK {
    private UK() {
    }

    public static UK WZ(wL partner, WebView webView, String customReference) {
        if (partner == null || webView == null) {
            throw new IllegalArgumentException("Partner and web view are required");
        }
        return new UK();
    }

    public static UK WZ(wL partner, String script, List<Gh> resources, String customReference) {
        if (partner == null || script == null || resources == null) {
            throw new IllegalArgumentException("Partner, script and resources are required");
        }
        return new UK();
    }
}
