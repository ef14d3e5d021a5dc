/*
 * Robolectric tests that load each kind of ad source, replay user actions on the returned ad
 * objects, and check the exact callback sequence through AdEvents. AdRequest, AppLovinAdView and
 * Controller each have a static noFill switch that makes later loads fail. Some tests turn a
 * switch on partway through to cover the failure path, and tearDown clears all three. Failure
 * checks read the entry at index 1, right after "requested".
 */
package com.daltarel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.daltarel.ads.admob.AdMobBannerAd;
import com.daltarel.ads.admob.AdMobInterstitialAd;
import com.daltarel.ads.admob.AdMobNativeAd;
import com.daltarel.ads.applovin.AppLovinAdapter;
import com.daltarel.ads.display.DisplayAdManager;
import com.daltarel.ads.display.DisplayAdapter;
import com.daltarel.ads.proxy.ProxyActivityRedirector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import io.display.sdk.Controller;
import io.display.sdk.LoadedAd;

@RunWith(RobolectricTestRunner.class)
public class AdSourcesTest {
    /**
     * Robolectric's application, used as the context for every source.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The switches are static, so one left set would make loads in later tests fail.
     */
    @After
    public void tearDown() {
        AdRequest.noFill = false;
        AppLovinAdView.noFill = false;
        Controller.noFill = false;
    }

    @Test
    public void admobBannerLoadsHandsOutViewAndCountsImpressionWhenRegistered() {
        AdMobBannerAd banner = new AdMobBannerAd(app, 320, 50);
        AdEvents events = AdEvents.load(banner, "banner-unit");
        View view = banner.getAdView();
        assertTrue(view instanceof AdView);
        assertSame(view, banner.getLoadedAd());
        // Registering the view for interaction is what yields the impression, which comes before
        // the click in the expected list.
        banner.registerViewForInteraction(view, null, Collections.<View>emptyList());
        view.performClick();
        assertEquals(List.of("requested", "loaded", "impression", "click"), events.events);
    }

    @Test
    public void admobBannerFailureReportsError() {
        AdRequest.noFill = true;
        AdMobBannerAd banner = new AdMobBannerAd(app, 320, 50);
        AdEvents events = AdEvents.load(banner, "banner-unit");
        assertEquals("error admob:3", events.events.get(1));
        assertNull(banner.getAdView());
        // The statistics line embeds AdConfig's current user type, so the expected text is built
        // from it rather than written out.
        assertTrue(AdEvents.reports().contains("ad source [error, am_ban_admob:3, usertype, "
                + com.daltarel.usertype.AdConfig.getInstance().getUserType() + ", buyuser, 0_phone]"));
    }

    @Test
    public void admobInterstitialShowsThroughDisposeAndReports() {
        AdMobInterstitialAd interstitial = new AdMobInterstitialAd(app);
        AdEvents events = AdEvents.load(interstitial, "inter-unit");
        InterstitialAd ad = (InterstitialAd) interstitial.getLoadedAd();
        interstitial.show();
        // Calls the SDK's listener directly to act as the user leaving the app and then closing;
        // per the expected list, show gives the impression and leaving gives the click.
        ad.getAdListener().onAdLeftApplication();
        ad.getAdListener().onAdClosed();
        assertEquals(List.of("requested", "loaded", "impression", "click", "closed"), events.events);
        assertEquals(6, interstitial.getState());

        AdRequest.noFill = true;
        AdEvents failed = AdEvents.load(new AdMobInterstitialAd(app), "inter-unit");
        // Unlike the banner's numeric code, the interstitial's error text carries no_fill.
        assertEquals("error admob:no_fill", failed.events.get(1));
    }

    @Test
    public void admobNativeLoadsAndHandsOutItsView() {
        AdMobNativeAd nativeAd = new AdMobNativeAd(app);
        AdEvents events = AdEvents.load(nativeAd, "native-unit");
        assertTrue(nativeAd.getAdView() instanceof NativeExpressAdView);
        assertEquals(List.of("requested", "loaded"), events.events);
        // After destroy the source no longer hands out a view.
        nativeAd.destroy();
        assertNull(nativeAd.getAdView());
    }

    @Test
    public void appLovinLoadsRendersAndReportsClick() {
        AppLovinAdapter adapter = new AppLovinAdapter(app);
        AdEvents events = AdEvents.load(adapter, "zone");
        ((View) adapter.getLoadedAd()).performClick();
        assertEquals(List.of("requested", "loaded", "click"), events.events);

        AppLovinAdView.noFill = true;
        // 204 is AppLovinAdView.NO_FILL, which the adapter reports as "errorCode204".
        assertEquals("error errorCode204", AdEvents.load(new AppLovinAdapter(app), "zone").events.get(1));
    }

    @Test
    public void displayStartsSdkOnceLoadsShowsAndReports() {
        // Initialises the SDK controller through the manager before any DisplayAdapter loads.
        DisplayAdManager.getInstance().init("app-id");
        assertTrue(Controller.getInstance().isInitialized());
        // An anonymous subclass reaches loadTime, so the test can make the loaded ad look older
        // without waiting.
        var adapter = new DisplayAdapter(app) {
            void age(long millis) {
                // Moving loadTime back by millis ages the ad by that much; here that is 3,600,000
                // ms, one hour.
                loadTime -= millis;
            }
        };
        AdEvents events = AdEvents.load(adapter, "placement");
        adapter.age(60 * 60 * 1000L); // older than the default 30 minutes, within its own 120
        LoadedAd ad = (LoadedAd) adapter.getLoadedAd();
        adapter.show();
        // Drains the main looper so that whatever show queued runs before the click and close.
        ShadowLooper.idleMainLooper();
        // Clicking and closing the loaded ad plays the user's actions and gives the click and
        // closed events.
        ad.click();
        ad.close();
        assertEquals(List.of("requested", "loaded", "impression", "click", "closed"), events.events);

        Controller.noFill = true;
        assertEquals("error noAds", AdEvents.load(new DisplayAdapter(app), "placement").events.get(1));
    }

    @Test
    public void proxyRedirectorLeavesOtherActivitiesAlone() {
        // An intent for one of the app's own activities; the redirector must hand back the same
        // class name.
        Intent intent = new Intent().setClassName(app, "com.daltarel.flashlight.ui.FlashlightActivity");
        assertEquals("com.daltarel.flashlight.ui.FlashlightActivity",
                ProxyActivityRedirector.redirectIntent(intent).getComponent().getClassName());
    }
}
