/*
 * Runnable that hands one ad object to the owner's releaseAd, used by dispose and by results that
 * arrive late; any Exception is caught and logged only in debug.
 */
package com.daltarel.ads.thirdparty;

import com.ox.component.log.Logger;

class ReleaseTask implements Runnable {

    final AbstractThirdParty owner;
    final Object ad;

    ReleaseTask(AbstractThirdParty owner, Object ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        try {
            owner.releaseAd(ad);
        } catch (Exception e) {
            if (owner.debug) {
                Logger.e(AbstractThirdParty.TAG, "destory error: " + e.toString());
            }
        }
    }
}
