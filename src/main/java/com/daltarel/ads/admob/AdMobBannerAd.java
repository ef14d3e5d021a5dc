/*
 * Wraps an AdMob banner view as an ad source in the shared AbstractThirdParty lifecycle.
 * loadInternal checks the config switch and builds a request, adding the "npa" extra when EU
 * consent calls for non-personalized ads. It then loads a new AdView whose AdMobBannerListener
 * reports load, failure, click and impression back to this object. Once the base class holds the
 * loaded view, getAdView hands it out, registering views counts an impression, and releaseAd
 * detaches and destroys the view.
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
import com.google.android.gms.ads.AdView;
import com.daltarel.util.EuConsent;
import com.daltarel.ads.thirdparty.AbstractThirdParty;
import com.daltarel.ads.thirdparty.ViewProvider;
import com.daltarel.usertype.AdConfig;
import com.ox.component.log.Logger;

import java.util.List;

/**
 *  AdMob Banner View
 */
public class AdMobBannerAd extends AbstractThirdParty implements ViewProvider {

    /**
     * The constructor below always replaces this default with a size built from its width and
     * height.
     */
    private AdSize adSize = AdSize.SMART_BANNER;

    /**
     * Keeps the application context rather than the caller's, so views built later in loadInternal
     * are tied to it; width and height are used as given, e.g. 320 and 50 give a 320 by 50 AdSize.
     */
    public AdMobBannerAd(final Context context, int viewWidth, int viewHeight) {
        this.context = context.getApplicationContext();
        adSize = new AdSize(viewWidth, viewHeight);
    }

    private Context context;

    @Override
    protected void loadInternal() {
        // With the switch off the load fails at once through onLoadError and no view is created.
        if (!isAllowedByConfig()) {       // 是否打开了banner的开关
            onLoadError("some ad no switch");
        } else {
            final AdRequest.Builder builder = new AdRequest.Builder();
            // The "npa" = "1" network extra asks the AdMob adapter for non-personalized ads;
            // either way the choice is logged only when AdConfig logging is enabled.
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
            // Each load makes a new AdView; the listener gets this adapter and the view, so a
            // successful load passes the view itself as the loaded ad that getAdView and releaseAd
            // later cast back.
            final AdView adView = new AdView(context);
            adView.setAdSize(adSize);
            adView.setAdUnitId(unitId);
            adView.setAdListener(new AdMobBannerListener(this, adView));
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void releaseAd(Object adObject) {
        // Anything that is not an AdView is ignored.
        if (adObject != null && adObject instanceof AdView) {
            final AdView adView = (AdView)adObject;
            final ViewParent parentView = adView.getParent();
            // The view is removed from its layout before being destroyed so no destroyed view
            // stays on screen.
            if (parentView != null && parentView instanceof ViewGroup) {    //需要移除父布局中的View对象
                ((ViewGroup)parentView).removeView(adView);
            }
            // Clearing the listener first stops late callbacks from reaching this adapter after
            // destroy.
            adView.setAdListener(null);
            adView.destroy();
        }
    }

    @Override
    public String getAdName() {
        return "am_ban";          //AdMob Banner View
    }

    @Override
    public int getPriority() {
        return 20;
    }

    @Override   //override和默认实现不同，必须在这里增加AdMob的banner的自动Impression
    protected void registerViewsInternal(final View clickView,
                                         final View showView,
                                         final List<View> clickViews) {
        // Base registration runs first, then an impression is counted straight away; the
        // listener's onAdImpression also calls handleImpression.
        super.registerViewsInternal(clickView, showView, clickViews);
        handleImpression();
    }

    @Override
    public View getAdView() {
        // Returns null before a load succeeds or when the loaded object is not an AdView.
        if (loadedAd != null && loadedAd instanceof AdView) {
            return (AdView)loadedAd;
        } else {
            return null;
        }
    }

}
