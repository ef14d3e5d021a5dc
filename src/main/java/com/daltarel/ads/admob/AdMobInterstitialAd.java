/*
 * Loads and shows an AdMob interstitial through the AbstractThirdParty lifecycle. loadInternal
 * checks the config switch, builds a request with the "npa" extra when EU consent calls for
 * non-personalized ads, and starts a new InterstitialAd whose AdMobInterstitialListener reports
 * back to this object. show only acts when the loaded object is an InterstitialAd, isValid holds
 * and state equals 3. It then posts an AdMobInterstitialShowTask to the main thread; if any check
 * fails nothing happens and no error is reported.
 */
package com.daltarel.ads.admob;

import android.content.Context;
import android.os.Bundle;

import com.ox.component.ComponentContext;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.daltarel.util.EuConsent;
import com.daltarel.ads.thirdparty.AbstractThirdParty;
import com.daltarel.ads.thirdparty.Showable;
import com.daltarel.usertype.AdConfig;
import com.ox.component.log.Logger;

/**
 *  AdMob Interstitial Ad
 */
public class AdMobInterstitialAd extends AbstractThirdParty implements Showable {

    Context context;

    public AdMobInterstitialAd(final Context context) {
        this.context = ComponentContext.getContext();
    }

    @Override
    protected void loadInternal() {
        // With the switch off the load fails at once and no InterstitialAd is created.
        if (!isAllowedByConfig()) {       // 打开了AdMob Interstitial开关
            onLoadError("some ad no switch");
        } else {
            final AdRequest.Builder builder = new AdRequest.Builder();
            // The "npa" = "1" extra asks for non-personalized ads; the log lines appear only when
            // AdConfig logging is on.
            if (EuConsent.shouldRequestNonPersonalized()) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                if (AdConfig.INSTANCE.isLogEnabled()) {
                    Logger.log("AbstractThirdParty", "eu_consent not load personalized ad");
                }
            } else {
                if (AdConfig.INSTANCE.isLogEnabled()) {
                    Logger.log("AbstractThirdParty", "eu_consent load personalized ad");
                }
            }

            final AdRequest adRequest = builder.build();
            // A new interstitial per load; the listener holds it so onAdLoaded passes it to the
            // base class as the loaded ad.
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(unitId);
            interstitialAd.setAdListener(new AdMobInterstitialListener(this, interstitialAd));
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void releaseAd(Object adObject) {
        // Only the listener is detached here, so later callbacks no longer reach this adapter;
        // anything else is ignored.
        if (adObject != null && adObject instanceof InterstitialAd) {
            ((InterstitialAd)adObject).setAdListener(null);
        }
    }

    @Override
    public String getAdName() {
        return "am_ins";      //AdMob Interstitial
    }

    @Override
    public int getPriority() {
        return 21;
    }

    @Override
    public void show() {
        if (loadedAd != null
                && loadedAd instanceof InterstitialAd
                && isValid()
                && state == 3) {
            final InterstitialAd interstitialAd = (InterstitialAd)loadedAd;
            // Showing goes through runOnMainThread because Android UI work must happen on the main
            // thread.
            runOnMainThread(new AdMobInterstitialShowTask(this, interstitialAd));
        }
    }
}
