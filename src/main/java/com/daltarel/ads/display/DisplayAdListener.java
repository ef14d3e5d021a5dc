package com.daltarel.ads.display;

import com.ox.component.log.LogHelper;

import io.display.sdk.a.WZ_2;

class DisplayAdListener implements io.display.sdk.WZ.WZ {

    final DisplayLoadCallback loadCallback;

    DisplayAdListener(DisplayLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override final public void WZ(WZ_2 ad) {
        loadCallback.displayNoAdCallback.adapter.handleImpression();
    }

    @Override final public void Pw(WZ_2 ad) {
        LogHelper.log("AbstractThirdParty", "on ad failed to show");
    }

    @Override final public void WU(WZ_2 ad) {
        loadCallback.displayNoAdCallback.adapter.handleClick();
    }

    @Override final public void UK(WZ_2 ad) {
        LogHelper.log("AbstractThirdParty", "on ad close");
        loadCallback.displayNoAdCallback.adapter.close();
    }

    @Override final public void wL(WZ_2 ad) {
        LogHelper.log("AbstractThirdParty", "on ad completed");
    }

}
