/*
 * Runnable posted by unregisterViews that unregisters the captured ad's views and then closes the
 * owner, in that order.
 */
package com.daltarel.ads.thirdparty;

class UnregisterAndCloseTask implements Runnable {

    final AbstractThirdParty owner;
    final Object ad;

    UnregisterAndCloseTask(AbstractThirdParty owner, Object ad){
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        this.owner.unregisterViewsInternal(this.ad);
        this.owner.close();
    }
}
