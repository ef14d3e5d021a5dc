/*
 * No-op AdListener to extend so that only the needed callbacks are overridden; AbstractThirdParty
 * calls the extra onAdRequested and onAdClosed only on instances of this class.
 */
package com.daltarel.ads.thirdparty;

import com.ads.sdk.AdListener;
import com.ads.sdk.AdSource;

public class EmptyAdListener implements AdListener {

    public void onAdRequested(AdSource adSource){}
    public void onAdClosed(AdSource adSource){}

    @Override
    public void onAdError(AdSource adSource, String errorMsg) {
    }

    @Override
    public void onAdLoaded(AdSource adSource) {
    }

    @Override
    public void onAdImpression(AdSource adSource) {
    }

    @Override
    public void onAdClicked(AdSource adSource) {
    }
}
