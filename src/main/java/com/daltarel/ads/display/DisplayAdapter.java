/*
 * Loads and shows display.io interstitials in the AbstractThirdParty lifecycle. loadInternal
 * checks AdSwitch, looks up the placement for unitId and requests an ad whose result goes to a
 * DisplayRequestListener. A later DisplayLoadCallback passes the LoadedAd to onAdLoaded. show
 * posts a DisplayShowTask to the main thread only for a showable LoadedAd, and loaded ads get a
 * two-hour validity window.
 */
package com.daltarel.ads.display;

import android.content.Context;

import com.daltarel.ads.AdSwitch;
import com.daltarel.ads.thirdparty.AbstractThirdParty;
import com.daltarel.ads.thirdparty.Showable;

import io.display.sdk.AdRequest;
import io.display.sdk.Controller;
import io.display.sdk.LoadedAd;
import io.display.sdk.Placement;
import io.display.sdk.exceptions.SdkException;

/**
 *  Display Adapter
 */
public class DisplayAdapter extends AbstractThirdParty implements Showable {
    public DisplayAdapter(final Context context) {
        this.context = context.getApplicationContext();
    }

    Context context;

    @Override
    protected void loadInternal() {
        // A disabled switch ends the load with "no need"; an exception from the check itself is
        // swallowed and loading goes on.
        try {
            if (!AdSwitch.getInstance().isEnabled()) {
                onLoadError("no need");
                return;
            }
        }catch (Exception e) {

        }

        Placement placement;
        // If the SDK throws for this unitId, the load fails with "placement error" and no request
        // is made.
        try {
            placement = Controller.getInstance().getPlacement(unitId);
        } catch (SdkException e) {
            e.printStackTrace();
            onLoadError("placement error");
            return;
        }

        AdRequest request = placement.newAdRequest();
        request.setAdRequestListener(new DisplayRequestListener(this));

        request.requestAd();

    }

    @Override
    protected long getValidityMillis() {
        // 120 × 60 × 1000 = 7,200,000 ms, that is two hours.
        return 120 * 60 * 1000;
    }

    /**
     * Nothing is released for display.io ads.
     */
    @Override
    protected void releaseAd(Object loadedAd) {
    }

    @Override
    public String getAdName() {
        return "displayio_ins";
    }

    @Override
    public int getPriority() {
        return 71;
    }

    @Override
    public void show() {
        // instanceof is false for null, so with no loaded ad show does nothing; isShowable comes
        // from the SDK.
        if (loadedAd instanceof LoadedAd && ((LoadedAd) loadedAd).isShowable()){
            final LoadedAd sdkAd = (LoadedAd) loadedAd;
            runOnMainThread(new DisplayShowTask(this, sdkAd));
        }
    }
}
