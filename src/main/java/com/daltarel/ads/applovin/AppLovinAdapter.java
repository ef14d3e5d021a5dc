/*
 * Loads an AppLovin banner view through the AbstractThirdParty load flow: loadInternal creates a
 * fresh view with click and load listeners, and releaseAd destroys a view handed back.
 */
package com.daltarel.ads.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinAdView;
import com.daltarel.ads.thirdparty.AbstractThirdParty;

/**
 *  AppLovin ad view
 */
public class AppLovinAdapter extends AbstractThirdParty {
    private final Context context;

    public AppLovinAdapter(final Context context) {
        // The application context is kept, so the adapter holds no activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected void loadInternal() {
        // Each load builds a new view, which goes to the load listener along with the adapter.
        final AppLovinAdView adView = new AppLovinAdView(context);
        adView.setAdClickListener(new AppLovinClickListener(this));
        adView.setAdLoadListener(new AppLovinLoadListener(this, adView));
        adView.loadNextAd();
    }

    @Override
    protected void releaseAd(Object adObject) {
        // Objects other than an AppLovin view are ignored.
        if (adObject instanceof AppLovinAdView) {
            ((AppLovinAdView) adObject).destroy();
        }
    }

    @Override
    public String getAdName() {
        return "al_ban";
    }
}
