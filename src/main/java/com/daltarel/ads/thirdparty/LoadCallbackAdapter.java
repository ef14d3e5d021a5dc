/*
 * Default LoadCallback that load installs when none was set. It passes load success and failure to
 * the owner's adListener, read at call time, naming the owner's adProvider as the source, and
 * ignores impressions and clicks.
 */
package com.daltarel.ads.thirdparty;

import com.ads.sdk.LoadCallback;

class LoadCallbackAdapter implements LoadCallback {

    final AbstractThirdParty owner;

    LoadCallbackAdapter(AbstractThirdParty owner){
        this.owner = owner;
    }

    @Override
    public void onLoaded(Object data) {
        if (owner.adListener != null) {
            owner.adListener.onAdLoaded(owner.adProvider);
        }
    }

    @Override
    public void onError(String message) {
        if (owner.adListener != null) {
            owner.adListener.onAdError(owner.adProvider, message);
        }
    }

    @Override
    public void onImpression() {
    }

    @Override
    public void onClick() {
    }
}
