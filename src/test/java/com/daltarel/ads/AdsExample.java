/*
 * Takes each ad source through one cycle of load, the user's actions and, where the source has
 * one, show, then prints the source's name with its recorded callbacks. The steps follow
 * AdSourcesTest but print instead of asserting. Next it points the IP lookup at a local
 * IpEchoServer, starts AdConfig, and waits until an address is known. Finally it prints the
 * resulting user type and every statistics line logged during the run.
 */
package com.daltarel.ads;

import android.app.Application;
import android.view.View;

import com.daltarel.ads.admob.AdMobBannerAd;
import com.daltarel.ads.admob.AdMobInterstitialAd;
import com.daltarel.ads.admob.AdMobNativeAd;
import com.daltarel.ads.applovin.AppLovinAdapter;
import com.daltarel.ads.display.DisplayAdManager;
import com.daltarel.ads.display.DisplayAdapter;
import com.daltarel.ads.thirdparty.AbstractThirdParty;
import com.daltarel.usertype.AdConfig;
import com.daltarel.usertype.jw.IpLocator;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import ipecho.IpEchoServer;

import io.display.sdk.LoadedAd;

/**
 * The ad sources' example: loads each kind of source on the stand-in ad services, shows it, plays
 * the user's click and close, and prints what the source reports; then the user-type report, with
 * the address lookup answered by the stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        AdMobBannerAd banner = new AdMobBannerAd(app, 320, 50);
        AdEvents events = AdEvents.load(banner, "banner-unit");
        // Registering before the click records an impression as well as the click.
        banner.registerViewForInteraction(banner.getAdView(), null, Collections.<View>emptyList());
        banner.getAdView().performClick();
        print(banner, events);

        AdMobInterstitialAd interstitial = new AdMobInterstitialAd(app);
        // events is reassigned for each source, so each print shows only that source's callbacks.
        events = AdEvents.load(interstitial, "interstitial-unit");
        InterstitialAd shown = (InterstitialAd) interstitial.getLoadedAd();
        interstitial.show();
        shown.getAdListener().onAdLeftApplication();
        shown.getAdListener().onAdClosed();
        print(interstitial, events);

        AdMobNativeAd nativeAd = new AdMobNativeAd(app);
        events = AdEvents.load(nativeAd, "native-unit");
        print(nativeAd, events);

        AppLovinAdapter appLovin = new AppLovinAdapter(app);
        events = AdEvents.load(appLovin, "zone");
        ((View) appLovin.getLoadedAd()).performClick();
        print(appLovin, events);

        // The SDK controller is initialised before the DisplayAdapter is created and loaded.
        DisplayAdManager.getInstance().init("app-id");
        DisplayAdapter display = new DisplayAdapter(app);
        events = AdEvents.load(display, "placement");
        LoadedAd displayAd = (LoadedAd) display.getLoadedAd();
        display.show();
        displayAd.click();
        displayAd.close();
        print(display, events);

        // try-with-resources stops the echo server once the lookup has been waited for.
        try (IpEchoServer server = new IpEchoServer()) {
            // The property sends IpLocator to the local server; it is set before start so the
            // lookup uses it.
            System.setProperty(IpLocator.SERVER_SETTING, server.url());
            AdConfig.getInstance().start();
            // Polls every 50 ms while the address is still empty, for at most 100 rounds, or about
            // five seconds.
            for (int i = 0; i < 100 && IpLocator.get().getIp().isEmpty(); i++) {
                Thread.sleep(50);
            }
            // A short extra wait and then a looper drain let any work posted to the main looper
            // run before the user type is read.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("user type " + AdConfig.getInstance().getUserType());
        System.out.println("statistics:");
        // Because the log is read only once, at the end, the list includes the lines logged by the
        // ad sources above as well as the user-type report.
        for (String report : AdEvents.reports()) {
            System.out.println("  " + report);
        }
    }

    /**
     * Prints the source's getAdName followed by its callback list as List.toString renders it, for
     * example "[requested, loaded]".
     */
    private static void print(AbstractThirdParty source, AdEvents events) {
        System.out.println(source.getAdName() + ": " + events.events);
    }
}
