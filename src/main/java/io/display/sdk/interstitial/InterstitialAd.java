/*
 * Runs an MRAID interstitial. loadAd builds a web view inside a wrapper FrameLayout within a
 * CloseableAdView, loads the creative's markup and registers this object as the bridge listener.
 * render later configures the view, fires the impression and hands the root layout to the ad
 * screen. Once the container is attached, initAdView turns on JavaScript, moves the state to
 * default, sends the ready event and may post a CloseTask that closes the ad after a delay. The
 * bridge callbacks answer sizes in dp and orientation as JSON strings, and route open, video,
 * collapse and unload requests to the activity and container.
 */
package io.display.sdk.interstitial;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import io.display.sdk.DisplaySdk;
import io.display.sdk.ads.AdActivity;
import io.display.sdk.ads.BaseAd;
import io.display.sdk.ads.CloseableAdView;
import io.display.sdk.ads.MraidBridge;
import io.display.sdk.ads.MraidWebView;
import io.display.sdk.ads.VideoPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MRAID interstitial ad rendered in a web view. The ad talks to the creative
 * through the MRAID bridge.
 */
public abstract class InterstitialAd extends BaseAd implements MraidBridge.BridgeListener {

    /**
     * Created fresh by each loadAd, rebuilt by showAd when null, and set back to null by release,
     * so every bridge getter checks it before use.
     */
    public CloseableAdView container;
    public MraidWebView webView;
    /**
     * MRAID state reported to the creative: "loading" from loadAd, "default" once initAdView has
     * run.
     */
    private String state;
    /**
     * Orientation properties as last accepted from the creative, starting at
     * allowOrientationChange true and forceOrientation none.
     */
    private JSONObject orientationProps;
    /**
     * jsEnabledByAd records that initAdView had to switch JavaScript on itself and reload the
     * page.
     */
    protected boolean expanded, jsEnabledByAd;
    protected boolean ready;
    protected boolean viewable;
    /**
     * Created in loadAd; initAdView posts it on the web view and closeAd removes it and sets it to
     * null.
     */
    protected CloseTask closeTask;
    /**
     * Only stored and returned through their setters here.
     */
    private boolean loaded, fallbackLoaded;

    public InterstitialAd(final String adId, final JSONObject props, final JSONObject extras) {
        super(adId, props, extras);
    }

    /**
     * Configure and initialize the web-view and its view client.
     */
    public void configureWebView(final Context context) {

        // Repeats the settings loadAd applies, so they hold for a web view that did not come from
        // loadAd.
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setMraidWebClient(new MraidWebClient(this));

        // showAd needs webView to be set already, since attachContainer reads its parent.
        if (showAfterLoad) {
            showAd();
        }

        // Scale the creative to fit the device height
        final int deviceHeight = DisplaySdk.getInstance().deviceInfo.getScreenHeight();
        // The division is done in double because creativeHeight is a double.
        final double creativeHeight = getAdHeight();

        // Worked example: a 1920 px screen and a 480 px creative give 4.0, then 400, so the view
        // opens at 400 percent scale.
        double scaleFactor = deviceHeight / creativeHeight;
        scaleFactor = (scaleFactor * 100);
        final int scale = (int) Math.round(scaleFactor);
        // A negative result is not passed to setInitialScale.
        if (scale >= 0) {
            webView.setInitialScale(scale);
        }
    }

    @Override
    protected void fireImpression() {
        // optString returns an empty string when "imp" is missing, so no beacon is sent in that
        // case.
        final String impBeaconUrl = props.optString("imp");
        if (impBeaconUrl.length() > 0) {
            sendBeacon(impBeaconUrl);
            Log.d("io.display.sdk.ads", "calling impression beacon: " + impBeaconUrl);
        }
    }

    /**
     * Called first in initAdView, before the container lays out its content.
     */
    public abstract void prepareAdLayout();

    /** On the ad screen: the web content is shown there, with its impression. */
    @Override
    protected View render(AdActivity activity) {
        // The web view is configured before the impression and the onAdShown callback, and the
        // root layout returned here is what the ad screen shows.
        configureWebView(activity);
        fireImpression();
        if (adListener != null) {
            adListener.onAdShown(this);
        }
        return container.getRootLayout();
    }

    private void showAd() {
        // Without a container, a new one is made and the web view attached; otherwise the web view
        // is attached only when the container has no content view.
        if (container == null) {
            container = new CloseableAdView(AppContext.get());
            attachContainer();
            initAdView();
        } else {
            if (container.getContentView() == null) {
                attachContainer();
            }
            initAdView();
        }
    }

    private void attachContainer() {
        // A web view with no parent gets a new wrapper sized to the ad; one that already has a
        // parent reuses it, and the cast needs that parent to be a FrameLayout, as loadAd builds
        // it.
        if (webView.getParent() == null) {
            final FrameLayout wrapper = new FrameLayout(AppContext.get().getApplicationContext());
            wrapper.addView(webView);
            final FrameLayout.LayoutParams wrapperLayoutParams = new FrameLayout.LayoutParams(getAdWidth(), getAdHeight());
            wrapper.setLayoutParams(wrapperLayoutParams);
            container.setContentView(wrapper);
        } else {
            FrameLayout parent = (FrameLayout)webView.getParent();
            container.setContentView(parent);
        }
    }

    private void initAdView() {
        // The subclass layout comes before layoutContent so the container lays out what the
        // subclass set up.
        prepareAdLayout();

        webView.setBackgroundColor(Color.BLACK);
        container.layoutContent();

        // When JavaScript was off, the page is reloaded so its scripts run now that they can.
        if (!webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
            jsEnabledByAd = true;
            webView.reload();
        }
        // The ready flag and the default state are set before the ready event, so a creative that
        // queries the bridge on ready sees them.
        setReady(true);
        setState("default");
        fireEvent("ready", new JSONArray());

        // Property values are in seconds and turned into milliseconds; xButtonAfter defaults to 0
        // and xButtonCountdown to 5.
        final int xButtonAfter = props.optInt("xButtonAfter", 0) * 1000;
        final int xButtonCountdown = props.optInt("xButtonCountdown", 5) * 1000;
        final int autoClose = props.optInt("autoClose", 0) * 1000;
        int xButtonAfterMs = xButtonAfter + xButtonCountdown;
        // With autoClose 0 nothing is posted. Worked example with the defaults (5000 ms until the
        // close button): autoClose 3 gives 3000 ≤ 5000, so the close waits 6000 ms; autoClose 10
        // gives 10000 ms.
        if (autoClose > 0) {
            if (autoClose <= xButtonAfterMs) {
                xButtonAfterMs += 1000;
            } else {
                xButtonAfterMs = autoClose;
            }
            // The task runs closeAd unless closeAd has removed it first.
            webView.postDelayed(closeTask, xButtonAfterMs);
        }
    }

    public void release() {
        if (webView != null) {
            // Turning JavaScript off stops scripts in a web view that may still exist.
            webView.getSettings().setJavaScriptEnabled(false);
        }

        // The container is cleared only when it has content, then dropped; showAd builds a new one
        // if the ad is shown again.
        if (container != null && container.getContentView() != null) {
            container.clear();
        }
        container = null;
    }


    protected void fireClickTracking() {
        // A null fallback means a missing clickTracking sends no beacon, unlike the empty-string
        // check in fireImpression.
        String clickTracking = props.optString("clickTracking", null);
        if (clickTracking != null) {
            sendBeacon(clickTracking);
        }
    }

    protected void fireMetricBeacon(final String metric) {

        // Metric beacons reuse the impression URL with a metric parameter added; a URL ending in
        // ?a=1 becomes ?a=1&metric=adLoad. Nothing is sent when "imp" is missing.
        String metricBeaconUrl = this.props.optString("imp", null);
        if (metricBeaconUrl != null) {
            metricBeaconUrl += "&metric=" + metric;
            Log.d("io.display.sdk.ads", "calling " + metric + " metric beacon on " + (metricBeaconUrl));
            this.sendBeacon(metricBeaconUrl);
        }
    }

    @Override
    public void loadAd() {
        // Resets the show, viewable and expanded flags before building a new view tree.
        showAfterLoad = false;
        viewable = false;
        expanded = false;

        final Context context = DisplaySdk.getInstance().getContext().getApplicationContext();
        // Built with the application context, so the views are not tied to any one activity.
        container = new CloseableAdView(context);
        try {
            // Create a new WebView.
            webView = new MraidWebView(context);
            webView.setPadding(0, 0, 0, 0);
            final FrameLayout wrapper = new FrameLayout(context);
            final FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(webViewLayoutParams);
            wrapper.addView(webView);
            final FrameLayout.LayoutParams wrapperLayoutParams = new FrameLayout.LayoutParams(getAdWidth(),
                    getAdHeight());
            wrapper.setLayoutParams(wrapperLayoutParams);
            container.setContentView(wrapper);
            // MraidLoadListener is registered before the HTML is loaded.
            webView.addReadyListener(new MraidLoadListener(this));

            // Markup missing from props falls back to an empty html document.
            final String html = props.optString("markup", "<html/>");
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            webView.getSettings().setLoadWithOverviewMode(true);

            // State and orientation properties are set before the markup loads, so bridge queries
            // during loading find them.
            state = "loading";
            orientationProps = new JSONObject();
            try {
                orientationProps.put("allowOrientationChange", true);
                orientationProps.put("forceOrientation", "none");
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            // Bridge listener set before loadHtml, so calls from the creative's scripts reach this
            // object.
            webView.setBridgeListener(this);
            webView.loadHtml(html);

            // The adLoad metric is sent once the HTML has been handed to the web view.
            fireMetricBeacon("adLoad");

            closeTask = new CloseTask();

        } catch (Exception exception) {
            // Any exception while building the views is printed and loadAd returns normally.
            exception.printStackTrace();
        }
    }

    /**
     * The following methods wrap Mraid-bridge utility methods.
     */

    @Override
    public boolean isViewable() {
        return viewable;
    }

    @Override
    public void setViewable(boolean viewable) {
        this.viewable = viewable;
    }

    @Override
    public Context getContext() {
        return AppContext.get();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onReady() {
        // Publishes the MRAID environment to the page as window.MRAID_ENV.
        JSONObject mraidEnv = new JSONObject();
        try {
            mraidEnv.put("version", "3.0");
            mraidEnv.put("sdk", "display.io SDK");
            mraidEnv.put("sdkVersion", "2.0.0.10");
            final String javascript = "window.MRAID_ENV = " + mraidEnv.toString() + ";";

            // KitKat and newer run the script through evaluateJavascript; older versions load it
            // as a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(javascript, new JsResultCallback(this));
            } else {
                String url = "javascript:" + javascript;
                webView.loadUrl(url);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns if the add is expanded or not.
     *
     * @return {@link Boolean}
     */
    @Override
    public boolean isExpanded() {
        return this.expanded;
    }


    /**
     * Sets if the add is expanded or not.
     *
     * @param expanded {@link Boolean}
     */
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /*
        Opens an url in an external app and fires click tracking.
     */
    @Override
    public void openUri(Uri uri) {
        // Nothing happens without an activity, since the intent is started from it.
        if (activity != null) {
            if (adListener != null) {
                adListener.onAdClick(this);
            }

            // The click listener and click tracking fire even if no app can open the URI.
            this.fireClickTracking();

            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            final PackageManager packageManager = activity.getPackageManager();
            // The intent is started only when at least one activity resolves it, so an unhandled
            // URI is dropped instead of starting an activity nothing can handle.
            if (packageManager != null && packageManager.queryIntentActivities(intent, 0).size() > 0) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Plays the video in a native player placed over the container's root layout,
     * hiding the web content while it plays.
     */
    @Override
    public void playVideo(Uri videoUri) {
        // Any earlier player is removed by its tag, so at most one player overlay is in the root
        // layout.
        if (container.getRootLayout().findViewWithTag("videoPlayer") != null) {
            ((ViewGroup) container.getRootLayout()).removeView(container.getRootLayout().findViewWithTag("videoPlayer"));
        }

        // The start handler disables back while the video plays; the complete and error handlers
        // turn back on and show the web content again.
        VideoPlayer videoPlayer = new VideoPlayer();
        videoPlayer.addListener(new VideoStartHandler(this));
        videoPlayer.addListener(new VideoProgressHandler(this, videoPlayer));
        videoPlayer.addListener(new VideoErrorHandler(this, videoPlayer));
        videoPlayer.addListener(new VideoCompleteHandler(this, videoPlayer));

        // skipAfter is 1 and playback starts on its own.
        videoPlayer.setOption("showTimer", true);
        videoPlayer.setOption("skippable", true);
        videoPlayer.setOption("skipAfter", 1);
        videoPlayer.setOption("soundControl", true);
        videoPlayer.setOption("continuous", true);
        videoPlayer.setOption("autoStart", true);
        // initialize must come before getView, since the tag and background are set on the view it
        // creates.
        videoPlayer.initialize(AppContext.get());
        videoPlayer.getView().setTag("videoPlayer");
        videoPlayer.getView().setBackgroundColor(Color.BLACK);
        videoPlayer.setBackground(new ColorDrawable(Color.BLACK));

        // The player view fills the root layout above the content.
        videoPlayer.play(videoUri, 0);
        final RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup) container.getRootLayout()).addView(videoPlayer.getView(), layoutParams);
        // INVISIBLE rather than GONE keeps the content's layout space while the video covers it.
        container.getContentView().setVisibility(View.INVISIBLE);
        if (container.getCloseButtonContainer() != null)
            container.getCloseButtonContainer().setVisibility(View.INVISIBLE);

    }

    public void fireEvent(final String eventName, final JSONArray arguments) {

        // Builds, for example, if(mraidController) mraidController.triggerEvent("ready",[]); the
        // event name goes into the script as given.
        String scriptCode = "if(mraidController) mraidController.triggerEvent(\"" + eventName + "\"," + arguments.toString() + ");";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(scriptCode, new JsEvalCallback(this));
        } else {
            String url = "javascript:" + scriptCode;
            webView.loadUrl(url);
        }
    }

    /**
     * Sets if the Creative element has been created and initialized.
     *
     * @param ready {@link Boolean}
     */
    @Override
    public void setReady(final boolean ready) {
        this.ready = ready;
    }

    /**
     * Return if the Creative element has been created and initialized.
     *
     * @return {@link Boolean}
     */
    @Override
    public boolean isReady() {

        return this.ready;
    }


    /**
     * Sets the ad state and notifies the creative of the change.
     *
     * @param state {@link String}
     */
    @Override
    public void setState(String state) {
        this.state = state;
        // Each change notifies the creative with the new state as the single argument, for example
        // ["default"].
        this.fireEvent("stateChange", new JSONArray().put(this.state));
    }

    /**
     * Returns ad state.
     *
     * @return {@link String}
     */
    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getScreenSize() {
        final JSONObject screenSize = new JSONObject();
        // With no container the result is an empty JSON object.
        if(container != null) {
            final int width = container.pxToDp(DisplaySdk.getInstance().deviceInfo.getScreenWidth());
            final int height = container.pxToDp(DisplaySdk.getInstance().deviceInfo.getScreenHeight());
            try {
                screenSize.put("width", width);
                screenSize.put("height", height);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        // Screen size comes from the device's pixel size, turned into dp by the container.
        return screenSize.toString();
    }

    @Override
    public String getMaxSize() {
        final JSONObject size = new JSONObject();
        try {
            // Max size is the root layout's current size in dp, which reads zero before the layout
            // has been measured.
            if (container != null && container.getRootLayout() != null) {
                final int width = container.pxToDp(container.getRootLayout().getWidth());
                final int height = container.pxToDp(container.getRootLayout().getHeight());
                size.put("width", width);
                size.put("height", height);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return size.toString();
    }

    @Override
    public String getDefaultPosition() {
        final JSONObject position = new JSONObject();
        try {
            // Default position is the content view's bounds, while current position below uses the
            // root layout.
            if (container != null && container.getContentView() != null) {
                final int x = container.pxToDp(container.getContentView().getLeft());
                final int y = container.pxToDp(container.getContentView().getTop());
                position.put("x", x); // X offset from the left edge of the screen's top-left corner.
                position.put("y", y); // Y offset from the top edge of the screen's top-left corner.
                final int width = container.pxToDp(container.getContentView().getWidth());
                final int height = container.pxToDp(container.getContentView().getHeight());
                position.put("width", width);
                position.put("height", height);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return position.toString();
    }

    @Override
    public String getCurrentPosition() {
        final JSONObject position = new JSONObject();
        try {
            if (container != null && container.getRootLayout() != null) {
                final int x = container.pxToDp(container.getRootLayout().getLeft());
                final int y = container.pxToDp(container.getRootLayout().getTop());
                position.put("x", x); // X offset from the left edge of the screen's top-left corner.
                position.put("y", y); // Y offset from the top edge of the screen's top-left corner.
                final int width = container.pxToDp(container.getRootLayout().getWidth());
                final int height = container.pxToDp(container.getRootLayout().getHeight());
                position.put("width", width);
                position.put("height", height);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return position.toString();
    }

    @Override
    public String getExpandProperties() {
        final JSONObject expandProperties = new JSONObject();
        try {
            // Empty JSON object without a container or root layout.
            if (container != null && container.getRootLayout() != null) {
                final int width = container.pxToDp(container.getRootLayout().getWidth());
                final int height = container.pxToDp(container.getRootLayout().getHeight());
                expandProperties.put("width", width); // The width of the expanded ad
                expandProperties.put("height", height); // The height of the expanded ad
                expandProperties.put("useCustomClose", false); // The developer can use the mraid.close() method in JavaScript to close an expanded ad. To open the close button (X button), set useCustomClose to false.
                expandProperties.put("isModal", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expandProperties.toString();
    }

    @Override
    public String getPlacementType() {
        return "interstitial";
    }

    @Override
    public String getCurrentAppOrientation() {
        final JSONObject orientation = new JSONObject();
        // Stays null for anything other than portrait or landscape, and putting null removes the
        // key, so the orientation key is then absent.
        String orientationValue = null;
        boolean locked = false;
        switch (activity.getScreenOrientation()) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientationValue = "portrait";
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientationValue = "landscape";
                break;
        }
        // Any requested orientation other than unspecified or sensor counts as locked, such as the
        // nosensor value set when the creative disallows orientation changes.
        if ((activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            locked = true;
        }
        try {
            orientation.put("orientation", orientationValue);
            orientation.put("locked", locked);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return orientation.toString();
    }

    @Override
    public void setOrientationProperties(String orientationProperties) {
        String orientation = "";
        try {
            // Malformed JSON, or a value of the wrong type, reaches the outer catch and the
            // remaining properties are not applied.
            final JSONObject mraidOrientationProperties = new JSONObject(orientationProperties);
            if (mraidOrientationProperties.has("allowOrientationChange")) {
                final boolean allow = mraidOrientationProperties.getBoolean("allowOrientationChange");
                try {
                    orientationProps.put("allowOrientationChange", allow);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                // Disallowing changes requests nosensor; allowing them requests unspecified.
                if (!allow) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
            // Handled after allowOrientationChange, so forceOrientation wins:
            // {"allowOrientationChange":false,"forceOrientation":"landscape"} ends with sensor
            // landscape.
            if (mraidOrientationProperties.has("forceOrientation")) {
                orientation = mraidOrientationProperties.getString("forceOrientation");
                try {
                    orientationProps.put("forceOrientation", orientation);
                    // Any value other than portrait or landscape, including none, requests
                    // unspecified.
                    switch (orientation) {
                        case "portrait":
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            break;
                        case "landscape":
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            break;
                        default:
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getOrientationProperties() {
        return (orientationProps != null ? orientationProps.toString() : null);
    }

    @Override
    public void closeAd() {

        // Without an activity nothing is cancelled or finished.
        if (activity != null) {

            // Removing the pending task stops a later auto-close; setting it to null makes a
            // repeated closeAd skip this step.
            if (webView != null && closeTask != null) {
                webView.removeCallbacks(closeTask);
                closeTask = null;
            }

            if (container != null) {
                container.cancelTimers();
            }

            // Finishing the activity is what closes the interstitial.
            activity.finish();
        }
    }

    @Override
    public void onReceivedSslError(String message, String url) {
        // SSL errors are logged locally and reported through the SDK with the URL, placement and
        // ad ids.
        JSONObject logExtras = new JSONObject();
        try {
            logExtras.put("url", url);
            logExtras.put("placementId", placementId);
            logExtras.put("adId", adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("io.display.sdk.ads", "SslError: " + message);
        DisplaySdk.getInstance().logError("SslError: " + message, "", logExtras);
    }

    @Override
    public void open(String url) {
        openUri(Uri.parse(url));
    }

    @Override
    public void fireEvent(String event, String parameter) {
        fireEvent(event, new JSONArray().put(parameter));
    }

    @Override
    public void setCloseableBullet(boolean closable) {
        // Closable shows the button; otherwise GONE removes it from layout.
        if (container != null && container.getCloseButtonContainer() != null) {
            container.getCloseButtonContainer().setVisibility(closable ? View.VISIBLE : View.GONE);
        }
    }

    /** An interstitial has nothing to collapse to: it closes. */
    @Override
    public void collapse() {
        setExpanded(false);
        closeAd();
    }

    /** The creative gives up its ad: it closes and its views are let go. */
    @Override
    public void unload() {
        closeAd();
        release();
    }

    @Override
    public void setVisible(boolean visible) {
        // Also sets the viewable flag read by isViewable.
        viewable = visible;
        if (container != null && container.getRootLayout() != null) {
            container.getRootLayout().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public boolean isFallbackLoaded() {
        return fallbackLoaded;
    }

    @Override
    public void setFallbackLoaded(boolean loaded) {
        fallbackLoaded = loaded;
    }

    /**
     * Runnable wrapping closeAd, posted with a delay by initAdView.
     */
    private class CloseTask implements Runnable {
        @Override
        public void run() {
            closeAd();
        }
    }

}
