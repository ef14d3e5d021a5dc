/*
 * Forwards AdMob callbacks for one banner or native express view to its AbstractThirdParty owner:
 * load success, load failure, leaving the app and impression go to the owner, while open, close
 * and click are ignored. AdMobBannerAd and AdMobNativeAd both use it.
 */
package com.daltarel.ads.admob;

import android.view.View;

import com.daltarel.ads.thirdparty.AbstractThirdParty;
import com.google.android.gms.ads.AdListener;

/**
 *  AdMob Ad Listener
 */
class AdMobBannerListener extends AdListener {
    final AbstractThirdParty owner;
    /**
     * Kept so onAdLoaded can hand this exact view to the owner as the loaded ad.
     */
    final View adView;

    AdMobBannerListener(final AbstractThirdParty owner, final View adView) {
        this.owner = owner;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The raw code is put into the message, e.g. code 3 gives "admob:3".
        owner.onLoadError("admob:" + errorCode);        // AdMob标记为Load Failed
    }

    @Override public void onAdClosed() {}

    @Override public void onAdOpened() {}

    @Override
    public void onAdLeftApplication() {
        // Clicks are counted here, when the user leaves the app, since onAdClicked does nothing.
        owner.handleClick();        // AdMob标记为Click
    }

    @Override
    public void onAdLoaded() {
        owner.onAdLoaded(adView);       // AdMob标记为Load Success
    }

    @Override public void onAdClicked() {}

    @Override
    public void onAdImpression() {
        owner.handleImpression();   //AdMob标记为Impression
    }

}
