/*
 * Wraps an AdMob native express view as an ad source, following the same path as the banner
 * adapter. loadInternal checks the config switch and builds a request, adding the "npa" extra when
 * EU consent calls for non-personalized ads. It loads a fixed 280 by 250 NativeExpressAdView and
 * reuses AdMobBannerListener to report back. After loading, getAdView returns the view,
 * registering views counts an impression at once, and releaseAd removes it from its parent and
 * destroys it.
 */
package com.daltarel.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.daltarel.util.EuConsent;
import com.daltarel.ads.thirdparty.AbstractThirdParty;
import com.daltarel.ads.thirdparty.ViewProvider;
import com.daltarel.usertype.AdConfig;
import com.ox.component.log.Logger;

import java.util.List;

public class AdMobNativeAd extends AbstractThirdParty implements ViewProvider {

    /**
     * Fixed at 280 by 250; nothing in this class changes it.
     */
    private AdSize adSize = new AdSize(280, 250);

    /**
     * Keeps the application context so the view built in loadInternal uses it rather than the
     * caller's context.
     */
    public AdMobNativeAd(final Context context) {
        this.context = context.getApplicationContext();
    }

    private Context context;

    @Override
    protected void loadInternal() {
        // With the switch off the load fails at once and no view is created.
        if (!isAllowedByConfig()) {       // AD开关？
            onLoadError("some ad no switch");
        } else {
            final AdRequest.Builder builder = new AdRequest.Builder();
            // The "npa" = "1" extra asks for non-personalized ads; logging happens only when
            // AdConfig enables it.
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
            // A new view per load; AdMobBannerListener accepts any View, so the same listener
            // reports this view as the loaded ad.
            final NativeExpressAdView adView = new NativeExpressAdView(context);
            adView.setAdSize(adSize);
            adView.setAdUnitId(unitId);
            adView.setAdListener(new AdMobBannerListener(this, adView));
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void releaseAd(Object adObject) {
        // Objects other than a NativeExpressAdView are ignored.
        if (adObject != null && adObject instanceof NativeExpressAdView) {
            final NativeExpressAdView adView = (NativeExpressAdView)adObject;
            final ViewParent parentView = adView.getParent();
            // Detach from the layout before destroying so the dead view does not stay on screen.
            if (parentView != null && parentView instanceof ViewGroup) {
                ((ViewGroup)parentView).removeView(adView);
            }
            // The listener is cleared before destroy so no late callback reaches this adapter.
            adView.setAdListener(null);
            adView.destroy();
        }
    }

    @Override
    public String getAdName() {
        return "am_sdk";
    }

    @Override
    public int getPriority() {
        return 22;
    }

    @Override
    protected void registerViewsInternal(final View clickView,
                                         final View showView,
                                         final List<View> clickViews) {
        super.registerViewsInternal(clickView, showView, clickViews);
        // Base registration runs first, then an impression is counted as soon as views are
        // registered.
        handleImpression();
    }

    @Override
    protected void unregisterViewsInternal(final Object loadedAd) {
        // Only delegates to the base class; no extra cleanup is done for this view type.
        super.unregisterViewsInternal(loadedAd);
    }

    @Override
    public View getAdView() {
        // Null before a load succeeds or if the loaded object is of another type.
        if (loadedAd != null && loadedAd instanceof NativeExpressAdView) {
            return (NativeExpressAdView)loadedAd;
        } else {
            return null;
        }
    }

}
