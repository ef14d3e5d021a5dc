/*
 * A WebView that loads MRAID ad HTML with JavaScript on, exposes an MraidBridge to page scripts as
 * mraidHostBridge, and serves its own mraid.js from the classpath whenever the page asks for a
 * file of that name. Its client tracks loading through the bridge listener, tells ready listeners
 * when a page under the asset base finishes, and hands every navigation to the URL listener
 * instead of loading it. setBridgeListener must be called before content loads, because the client
 * reads bridgeListener and handler on each request.
 */
package io.display.sdk.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.Patterns;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;

public class MraidWebView extends WebView {
    /**
     * Created in setBridgeListener, so PlayerReadyRunnable runs on the thread that made that call.
     */
    private Handler handler;
    private ArrayList<ReadyListener> readyListeners;
    private UrlListener urlListener;
    MraidBridge.BridgeListener bridgeListener;

    public MraidWebView(Context context) {
        super(context);
        setWebViewClient(new MraidWebViewClient());
        readyListeners = new ArrayList<>();
    }

    public void setBridgeListener(MraidBridge.BridgeListener listener) {
        bridgeListener = listener;
        handler = new Handler();
        addJavascriptInterface(new MraidBridge(handler, listener), "mraidHostBridge");
    }

    public void loadHtml(String mraidHtml) {
        getSettings().setJavaScriptEnabled(true);
        // The asset base lets relative links resolve to app assets and is the prefix
        // onPageFinished looks for; the HTML passes through MraidHtml.injectOmidScript first.
        loadDataWithBaseURL("file:///android_asset/", MraidHtml.getInstance().injectOmidScript(mraidHtml), "text/html", "utf-8", null);
    }

    public void addReadyListener(ReadyListener listener) {
        readyListeners.add(listener);
    }

    public void setUrlListener(UrlListener listener) {
        urlListener = listener;
    }

    public interface UrlListener {
        void onUrl(String url);
    }

    public interface ReadyListener {
        void onReady();
    }

    /** Replaces the client with the ad's own. */
    public void setMraidWebClient(MraidWebViewClient client) {
        setWebViewClient(client);
    }

    public class MraidWebViewClient extends WebViewClient {
        final MraidWebView webView = MraidWebView.this;

        protected MraidWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ready listeners run only for URLs that are not web-URL matches and contain the asset
            // base, and they run on every such finish, not only the first.
            Matcher matcher = Patterns.WEB_URL.matcher(url);
            if (!matcher.matches() && url.contains("file:///android_asset/")) {
                for (ReadyListener listener : readyListeners) {
                    listener.onReady();
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String filename = Uri.parse(url).getLastPathSegment();
            // The first http or file request marks the content as loaded
            if (!bridgeListener.isLoaded() && (url.contains("http") || url.contains("https:") || url.contains("file:"))) {
                bridgeListener.setLoaded(true);
                handler.post(new PlayerReadyRunnable(this));
            }
            if (url.contains("fallback.js")) {
                // Fallback is now loaded
                if (!bridgeListener.isFallbackLoaded()) bridgeListener.setFallbackLoaded(true);
            }
            // A last path segment of mraid.js in any case gets the bundled /scripts/mraid.js as
            // JavaScript; the API 11 check matches when WebResourceResponse became available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && filename != null && filename.matches("(?i:mraid.js)")) {
                InputStream inputStream = getClass().getResourceAsStream("/scripts/mraid.js");
                return new WebResourceResponse("text/javascript", "UTF-8", inputStream);
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returning true cancels every navigation in the view; the URL goes to urlListener if one
         * is set and is dropped otherwise.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.BASE)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (urlListener != null) urlListener.onUrl(url);
            return true;
        }

        /**
         * API 24 and later call this overload, which does the same with the request's URL.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (urlListener != null) urlListener.onUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Here handler is the SslErrorHandler parameter, not the field; cancelling it stops
            // the failing load after the error is reported.
            bridgeListener.onReceivedSslError(error.toString(), view.getUrl());
            handler.cancel();
        }
    }
}
