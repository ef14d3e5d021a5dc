/*
 * Bridge that MRAID ad script calls through JavaScript. Queries answer at once, either from the
 * BridgeListener or from DeviceCapabilities. Commands that act on the ad (open, playVideo, close,
 * unload, fallback, setOrientationProperties) are wrapped in runnables and posted to the handler.
 * This moves them off the JavaScript interface thread and onto the handler's thread. The listener
 * supplies the context, the web view and all ad state.
 */
package io.display.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Object to which all Mraid commands "call out" by JS.
 * Must be registered with a web view as a JavascriptInterface.
 */
public class MraidBridge {

    /**
     * Left package-visible so the posted runnables can reach the listener.
     */
    BridgeListener listener;
    /**
     * Every command is posted here rather than run on the calling thread.
     */
    private Handler handler;

    public MraidBridge(Handler handler, BridgeListener listener) {
        this.listener = listener;
        this.handler = handler;
    }

    @JavascriptInterface
    public boolean supports(String feature) {

        boolean result = false;
        // Without a context, every feature is reported as unsupported.
        final Context context = listener.getContext();

        if (context != null) {
            // vpaid and any unknown feature name give false.
            switch (feature) {
            case "calendar":
                result = DeviceCapabilities.hasCalendar(context);
                break;
            case "inlineVideo":
                // Inline video needs an Activity to inspect its window, so any other kind of
                // context gives false.
                if (context instanceof Activity) {
                    result = DeviceCapabilities.canPlayInline((Activity) context, listener.getWebView());
                }
                break;
            case "sms":
            case "tel":
                // sms and tel share one answer: whether the device has telephony hardware.
                result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
                break;
            case "storePicture":
                result = DeviceCapabilities.canStorePicture(context);
                break;
            case "location":
                result = DeviceCapabilities.hasLocationPermission(context);
                break;
            case "vpaid":
                result = false;
                break;
            default:
                result = false;
                break;
            }
        }

        return result;
    }

    @JavascriptInterface
    public boolean isViewable() {
        return listener.isViewable();
    }

    @JavascriptInterface
    public boolean resize() {
        // Always reports success; no resizing is done here.
        return true;
    }

    @JavascriptInterface
    public String getScreenSize() {
        return listener.getScreenSize();
    }

    @JavascriptInterface
    public String getMaxSize() {
        return listener.getMaxSize();
    }

    @JavascriptInterface
    public String getVersion() {
        // Fixed version string reported to the ad script.
        return "3.0";
    }

    @JavascriptInterface
    public void open(String url) {
        // The url string is passed on as is; the listener's open runs later, on the handler's
        // thread.
        handler.post(new UrlLoadRunnable(this, url));
    }

    @JavascriptInterface
    public void playVideo(String url) {
        // The url is parsed into a Uri only when the posted runnable runs.
        handler.post(new PlayVideoRunnable(this, url));
    }

    @JavascriptInterface
    public void close() {
        handler.post(new HideAndFinishRunnable(this));
    }

    @JavascriptInterface
    public void unload() {
        handler.post(new UnloadRunnable(this));
    }

    @JavascriptInterface
    public String getPlacementType() {
        return listener.getPlacementType();
    }

    @JavascriptInterface
    public String getState() {
        return listener.getState();
    }

    @JavascriptInterface
    public String getExpandProperties() {
        return listener.getExpandProperties();
    }

    @JavascriptInterface
    public String getCurrentPosition() {
        return listener.getCurrentPosition();
    }

    @JavascriptInterface
    public void fallback() {
        handler.post(new HideAndCollapseRunnable(this));
    }

    @JavascriptInterface
    public String getDefaultPosition() {
        return listener.getDefaultPosition();
    }

    @JavascriptInterface
    public String getCurrentAppOrientation() {
        return listener.getCurrentAppOrientation();
    }

    @JavascriptInterface
    public void setOrientationProperties(String properties) {
        // The properties string is handed to the listener unchanged; no parsing happens here.
        handler.post(new SetOrientationRunnable(this, properties));
    }

    @JavascriptInterface
    public String getOrientationProperties() {
        return listener.getOrientationProperties();
    }

    /**
     * Supplies the state and actions behind the bridge: the ready, loaded, fallback-loaded,
     * expanded, viewable and visible flags, the MRAID state string, geometry and orientation
     * strings, the context and the web view, plus the actions that the posted commands end in.
     */
    public interface BridgeListener {

        void setExpanded(boolean open);

        boolean isExpanded();

        void fireEvent(String event, String parameter);

        void onReady();

        boolean isReady();

        String getCurrentPosition();

        String getDefaultPosition();

        String getPlacementType();

        void setCloseableBullet(boolean closable);

        void setViewable(boolean viewable);

        void setOrientationProperties(String properties);

        String getOrientationProperties();

        String getState();

        String getCurrentAppOrientation();

        String getScreenSize();

        String getMaxSize();

        String getExpandProperties();

        boolean isViewable();

        Context getContext();

        WebView getWebView();

        void collapse();

        void open(String url);

        /**
         * playVideo and openUri take parsed Uris, while open takes the raw url string.
         */
        void playVideo(Uri uri);

        void openUri(Uri uri);

        void unload();

        void setVisible(boolean visible);

        void setState(String state);

        void setReady(boolean ready);

        void closeAd();

        void onReceivedSslError(String message, String url);

        boolean isLoaded();

        void setLoaded(boolean loaded);

        boolean isFallbackLoaded();

        void setFallbackLoaded(boolean loaded);
    }
}
