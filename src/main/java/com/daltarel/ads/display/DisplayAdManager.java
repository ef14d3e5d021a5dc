/*
 * Holds one manager, created lazily, that starts the display.io SDK with an app id.
 */
package com.daltarel.ads.display;

import com.ox.component.ComponentContext;

import io.display.sdk.Controller;

public class DisplayAdManager {

    public static DisplayAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void init(String appId) {
        // Later calls do nothing once the SDK reports it is initialized; the init listener is set
        // before init so it receives the result.
        if (!Controller.getInstance().isInitialized()) {
           Controller.getInstance().setInitListener(new DisplayInitListener(this));
           Controller.getInstance().init(ComponentContext.getContext(), appId);
        }
    }

    private DisplayAdManager() {
    }

    /**
     * The holder class is initialized only on the first getInstance call, which creates the single
     * manager.
     */
    private static class InstanceHolder {
        static DisplayAdManager INSTANCE = new DisplayAdManager();
    }

}
