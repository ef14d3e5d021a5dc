/*
 * Tests the MRAID interstitial from loading, through the bridge calls its creative makes, to the
 * ad screen closing. Each test initialises the SDK and a loopback server whose recorded requests
 * are the ad's beacons. load() makes the ad with a listener that records shown and click in heard.
 * show() also shows the ad and builds the AdActivity from the intent it started. The looper is
 * advanced by hand to step countdowns, timers and posted work, and the last test checks
 * ViewabilityTracker on a plain activity.
 */
package io.display.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;

import io.display.sdk.DisplaySdk;
import io.display.sdk.LoopbackServer;
import io.display.sdk.interstitial.MraidInterstitial;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MraidInterstitialTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listener calls, in the order they arrive.
     */
    private final List<String> heard = new ArrayList<>();
    private LoopbackServer server;
    private MraidInterstitial ad;
    private AdActivity screen;

    @Before
    public void setUp() throws Exception {
        DisplaySdk.getInstance().init(app);
        // Answers every path with an empty body and is closed after each test.
        server = new LoopbackServer(new byte[0]);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void load(JSONObject props) throws Exception {
        // Each call makes a new ad, so one test can show several in turn.
        ad = new MraidInterstitial("ad", props, new JSONObject().put("placementId", "p"));
        ad.adListener = new BaseAd.AdListener() {
            @Override
            public void onAdClick(BaseAd clicked) {
                heard.add("click");
            }

            @Override
            public void onAdShown(BaseAd shown) {
                heard.add("shown");
            }
        };
        ad.loadAd();
    }

    private void show(JSONObject props) throws Exception {
        load(props);
        ad.show(app);
        // Robolectric records the activity show() started but does not launch it, so it is built
        // and set up from that intent.
        screen = Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private MraidBridge bridge() {
        return (MraidBridge) shadowOf(ad.webView).getJavascriptInterface("mraidHostBridge");
    }

    private String closeButton() {
        // The close button's current label: a countdown number or X.
        return ad.container.closeButton.getText().toString();
    }

    @Test
    public void loadsMarkupServesMraidAndReportsLoaded() throws Exception {
        load(new JSONObject().put("imp", server.url("imp")));
        // No markup prop is given, yet the loaded data contains <html/>.
        assertTrue(shadowOf(ad.webView).getLastLoadDataWithBaseURL().data.contains("<html/>"));
        WebViewClient client = shadowOf(ad.webView).getWebViewClient();
        // The upper-case asset name is still served, so the match on the request ignores case.
        assertNotNull(client.shouldInterceptRequest(ad.webView, "file:///android_asset/MRAID.JS").getData());
        // Robolectric's WebView runs no page, so the finished callback is called by hand.
        client.onPageFinished(ad.webView, "file:///android_asset/");
        assertTrue(ShadowLog.getLogsForTag("io.display.sdk.ads").stream().anyMatch(l -> l.msg.equals("ad loaded: ad")));
        // The load report goes to the imp URL with &metric=adLoad appended, even though that URL
        // has no query.
        assertEquals(List.of("/imp&metric=adLoad"), server.await(1));
    }

    @Test
    public void showsWithReadyEventAndCountdownCloseButton() throws Exception {
        show(new JSONObject().put("xButtonCountdown", 2).put("imp", server.url("imp")));
        assertEquals("default", bridge().getState());
        assertEquals("if(mraidController) mraidController.triggerEvent(\"ready\",[]);",
                shadowOf(ad.webView).getLastEvaluatedJavascript());
        assertEquals(List.of("shown"), heard);
        // At 300 ms the 2 s countdown still reads 2. After 2000 ms more it reads X.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("2", closeButton());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("X", closeButton());
        ad.container.closeButton.performClick();
        assertTrue(screen.isFinishing());
        // Two requests arrive: the adLoad report from loading and the impression from showing.
        assertTrue(server.await(2).contains("/imp"));
    }

    @Test
    public void closeButtonAtOnceAndAutoClose() throws Exception {
        show(new JSONObject().put("xButtonCountdown", 0).put("autoClose", 3));
        assertEquals("X", closeButton());
        // With autoClose 3, the screen is still open at 2.9 s and has finished by 3.1 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void answersTheCreativesQueries() throws Exception {
        show(new JSONObject());
        MraidBridge bridge = bridge();
        for (String feature : new String[] {"calendar", "inlineVideo", "sms", "tel", "storePicture", "location",
                "vpaid", "other"}) {
            // Every listed feature, tel included, is unsupported until the device reports
            // telephony.
            assertFalse(feature, bridge.supports(feature));
        }
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.telephony", true);
        assertTrue(bridge.supports("tel"));
        assertEquals("interstitial", bridge.getPlacementType());
        assertEquals("{\"width\":320,\"height\":470}", bridge.getScreenSize());
        assertEquals(new JSONObject(bridge.getMaxSize()).getInt("width"),
                new JSONObject(bridge.getExpandProperties()).getInt("width"));
        assertTrue(new JSONObject(bridge.getDefaultPosition()).has("x"));
        assertEquals(0, new JSONObject(bridge.getCurrentPosition()).getInt("y"));
        assertEquals("{\"orientation\":\"portrait\",\"locked\":false}", bridge.getCurrentAppOrientation());

        bridge.setOrientationProperties("{\"allowOrientationChange\":false,\"forceOrientation\":\"landscape\"}");
        ShadowLooper.idleMainLooper();
        // Forbidding orientation changes while forcing landscape sets
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE on the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        // Unparsable JSON leaves the earlier properties in place, and the orientation stays
        // locked.
        bridge.setOrientationProperties("{bad");
        ShadowLooper.idleMainLooper();
        assertEquals("{\"allowOrientationChange\":false,\"forceOrientation\":\"landscape\"}",
                bridge.getOrientationProperties());
        assertTrue(new JSONObject(bridge.getCurrentAppOrientation()).getBoolean("locked"));
    }

    @Test
    public void openReportsClickAndOpensBrowser() throws Exception {
        show(new JSONObject().put("clickTracking", server.url("click")));
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        // Registers an activity for the view intent so that open has something to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, info);
        bridge().open("https://example.com/");
        ShadowLooper.idleMainLooper();
        // The browser is started from the ad screen, with the URL as its data.
        assertEquals(browser.getData(), shadowOf(screen).getNextStartedActivity().getData());
        // open both reports a click to the listener and requests the clickTracking URL.
        assertEquals(List.of("shown", "click"), heard);
        assertTrue(server.await(1).contains("/click"));
    }

    @Test
    public void closeUnloadAndFallbackFinishTheScreen() throws Exception {
        for (String call : new String[] {"close", "unload", "fallback"}) {
            show(new JSONObject());
            MraidBridge bridge = bridge();
            // Each method is looked up by name and called by reflection on a freshly shown ad.
            bridge.getClass().getMethod(call).invoke(bridge);
            ShadowLooper.idleMainLooper();
            assertTrue(call, screen.isFinishing());
            if (call.equals("unload")) {
                // unload also turns JavaScript off in the web view, while close and fallback set
                // the MRAID state to hidden.
                assertFalse(ad.webView.getSettings().getJavaScriptEnabled());
            } else {
                assertEquals("hidden", bridge.getState());
            }
        }
    }

    @Test
    public void playVideoCoversTheAdAndGivesItBackAtTheEnd() throws Exception {
        // The video is 3000 ms long and prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        show(new JSONObject());
        bridge().playVideo("https://video.example/v.mp4");
        ShadowLooper.idleMainLooper();
        // Fetched right after playVideo, while the player is still in the layout, so its
        // visibility can be checked once it ends.
        View player = ad.container.getRootLayout().findViewWithTag("videoPlayer");
        assertEquals(View.INVISIBLE, ad.container.getContentView().getVisibility());
        // Five seconds of looper time runs past the end of the 3 s video.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, ad.container.getContentView().getVisibility());
    }

    @Test
    public void sslErrorIsLoggedThroughTheSdk() throws Exception {
        show(new JSONObject());
        ad.onReceivedSslError("expired", "https://ad.example/");
        // The error is logged under the SDK's tag, and the first entry there begins with the error
        // text.
        assertTrue(ShadowLog.getLogsForTag("io.display.sdk").get(0).msg.startsWith("SslError: expired "));
    }

    @Test
    public void viewabilityTrackerReportsChangesUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        List<Integer> percents = new ArrayList<>();
        ViewabilityTracker tracker = new ViewabilityTracker(100);
        tracker.setListener(new ViewabilityTracker.TrackerListener() {
            @Override
            public void onPercentChanged(int percent) {
                percents.add(percent);
            }
        });
        // The view fills a set-up activity, so it is fully visible.
        tracker.start(view);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        tracker.stop();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // There is one entry: 100 is reported once while the view stays fully visible, and nothing
        // is reported after stop.
        assertEquals(List.of(100), percents);
    }
}
