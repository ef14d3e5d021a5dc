/*
 * Main-thread runnable posted by load: it reports the request, starts the subclass load, and turns
 * any Exception from either step into onLoadError with the exception text, logged in debug.
 */
package com.daltarel.ads.thirdparty;

import com.ox.component.log.Logger;

class LoadTask implements Runnable {

    final AbstractThirdParty owner;

    LoadTask(AbstractThirdParty owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.requestAd();
            owner.loadInternal();
        } catch (Exception e) {
            owner.onLoadError(e.toString());
            if (owner.debug) {
                Logger.e(AbstractThirdParty.TAG, "load error: " + e.toString());
            }
        }
    }
}
