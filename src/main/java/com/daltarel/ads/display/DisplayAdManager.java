package com.daltarel.ads.display;

import com.ox.component.ComponentContext;

import io.display.sdk.Gh;

public class DisplayAdManager {

    public static DisplayAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void loadAd(String placementId) {
        if (!Gh.WU().UK()) {
           Gh.WU().WZ(new DisplayClickListener(this));
           Gh.WU().WZ(ComponentContext.getContext(), placementId);
        }
    }

    private DisplayAdManager() {
    }

    private static class InstanceHolder {
        static DisplayAdManager INSTANCE = new DisplayAdManager();
    }

}
