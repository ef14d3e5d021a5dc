/*
 * Runs the ad SDK end to end under Robolectric and prints each result instead of asserting it.
 * run() loads an MRAID interstitial whose impression and click beacons go to a loopback server,
 * and plays the web engine's part by hand. It shows the ad on AdActivity, calls the bridge as a
 * creative's script would, then opens a landing page and closes the ad. playVideoInterstitial()
 * then does the same for a video ad served by a second loopback server, stepping the looper until
 * its screen finishes. Both ads share one listener that prints clicks and shows.
 */
package io.display.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebViewClient;

import io.display.sdk.ads.AdActivity;
import io.display.sdk.ads.BaseAd;
import io.display.sdk.ads.MraidBridge;
import io.display.sdk.ads.VideoPlayer;
import io.display.sdk.interstitial.MraidInterstitial;
import io.display.sdk.interstitial.VideoInterstitial;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * The SDK's example: loads an MRAID interstitial from props with a small markup, shows it on the
 * ad screen, makes the bridge calls a creative makes and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BaseAd.AdListener listener = new BaseAd.AdListener() {
        @Override
        public void onAdClick(BaseAd clicked) {
            System.out.println("listener: clicked " + clicked.adId);
        }

        @Override
        public void onAdShown(BaseAd shown) {
            System.out.println("listener: shown " + shown.adId);
        }
    };

    @Test
    public void run() throws Exception {
        // The SDK is initialised with the application before any ad is made.
        DisplaySdk.getInstance().init(app);
        // An empty body is enough because only the beacon requests matter; the server closes at
        // the end of the block.
        try (LoopbackServer server = new LoopbackServer(new byte[0])) {
            JSONObject props = new JSONObject()
                    .put("markup", "<html><head><script src=\"mraid.js\"></script></head><body>Ad</body></html>")
                    .put("imp", server.url("imp?ad=1"))
                    .put("clickTracking", server.url("click?ad=1"))
                    .put("xButtonCountdown", 2);
            MraidInterstitial ad = new MraidInterstitial("ad-1", props, new JSONObject().put("placementId", "p1"));
            ad.adListener = listener;
            ad.loadAd();
            // the web engine loads the page and asks for mraid.js
            WebViewClient client = shadowOf(ad.webView).getWebViewClient();
            // Robolectric's WebView runs no page, so the request the page would make for mraid.js
            // goes to the client directly. A non-null body means the SDK answered it.
            System.out.println("mraid.js served: " + (client.shouldInterceptRequest(ad.webView,
                    "file:///android_asset/mraid.js").getData() != null));
            // The page-finished callback is also called by hand.
            client.onPageFinished(ad.webView, "file:///android_asset/");
            ShadowLooper.idleMainLooper();

            ad.show(app);
            // show() started AdActivity, which Robolectric records without launching, so the
            // activity is built and set up from that intent.
            ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            // The tests of this ad expect the ready event to be the last script run in the web
            // view after showing.
            System.out.println("last script: " + shadowOf(ad.webView).getLastEvaluatedJavascript());
            // The bridge is the object the ad registered on its web view under mraidHostBridge,
            // which a creative's script calls.
            MraidBridge bridge = (MraidBridge) shadowOf(ad.webView).getJavascriptInterface("mraidHostBridge");
            System.out.println("state " + bridge.getState() + ", placement " + bridge.getPlacementType()
                    + ", version " + bridge.getVersion() + ", viewable " + bridge.isViewable());
            System.out.println("screen " + bridge.getScreenSize() + ", max " + bridge.getMaxSize());
            System.out.println("position " + bridge.getCurrentPosition() + ", default " + bridge.getDefaultPosition());
            System.out.println("expand " + bridge.getExpandProperties());
            System.out.println("orientation " + bridge.getCurrentAppOrientation() + ", properties "
                    + bridge.getOrientationProperties());
            System.out.println("supports sms " + bridge.supports("sms") + ", calendar " + bridge.supports("calendar"));

            // Moves 2.5 s ahead, past the 2 s countdown, so the close button's label is final.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            // The label is the first child of the close button container.
            System.out.println("close button: " + ((android.widget.TextView) ((android.view.ViewGroup)
                    ad.container.getCloseButtonContainer()).getChildAt(0)).getText());

            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/landing"));
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "browser";
            info.activityInfo.name = "Browser";
            // Registers a browser that resolves the landing page's view intent, so the open call
            // below has an activity to start.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, info);
            bridge.open("https://example.com/landing");
            ShadowLooper.idleMainLooper();
            // The browser intent is started from the ad screen, so it is read from that activity's
            // shadow rather than the application's.
            System.out.println("opened " + shadowOf(screen.get()).getNextStartedActivity());

            bridge.close();
            ShadowLooper.idleMainLooper();
            System.out.println("state " + bridge.getState() + ", screen finishing " + screen.get().isFinishing());
            // Waits up to five seconds for three beacons: the load report and the impression on
            // the imp URL, and the click on clickTracking.
            System.out.println("beacons " + server.await(3));
        }
        // Runs after the first server has closed, with a server of its own.
        playVideoInterstitial();
    }

    /** A video interstitial whose video is served on loopback: cached, played, ended. */
    private void playVideoInterstitial() throws Exception {
        // Every media source is 4000 ms long and prepared without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        try (LoopbackServer server = new LoopbackServer("a short video".getBytes())) {
            VideoInterstitial ad = new VideoInterstitial("ad-2", new JSONObject()
                    .put("video", server.url("video.mp4")).put("offset", 1000), new JSONObject());
            ad.adListener = listener;
            ad.readyListener = new VideoPlayer.CompletionListenerItem() {
                @Override
                public void onReady() {
                    System.out.println("video: ready");
                }
            };
            ad.completeListener = new VideoPlayer.CompleteListener() {
                @Override
                public void onComplete() {
                    System.out.println("video: complete");
                }
            };
            ad.loadAd();
            ad.show(app);
            ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            // Each pass sleeps 20 ms of real time so other threads can work, then moves looper
            // time 500 ms ahead. It stops after 100 passes or once the screen finishes.
            for (int i = 0; i < 100 && !screen.get().isFinishing(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            }
            // Prints the paths that were fetched from the video server.
            System.out.println("video requests " + server.requests + ", screen finishing " + screen.get().isFinishing());
        }
    }
}
