package com.daltarel.ads.display;

import android.content.Context;

import com.daltarel.ads.AdSwitch;
import com.daltarel.ads.thirdparty.AbstractThirdParty;
import com.daltarel.ads.thirdparty.Disposable;

import io.display.sdk.Gh;
import io.display.sdk.WU;
import io.display.sdk.a.WZ_2;
import io.display.sdk.c.b;
import io.display.sdk.nX;

/**
 *  Display Adapter
 */
public class DisplayAdapter extends AbstractThirdParty implements Disposable {
    public DisplayAdapter(final Context context) {
        this.context = context.getApplicationContext();
    }

    Context context;

    @Override
    protected void loadInternal() {
        try {
            if (!AdSwitch.getInstance().isEnabled()) {
                onLoadError("no need");
                return;
            }
        }catch (Exception e) {

        }

        nX placement;
        try {
            placement = Gh.WU().WZ(unitId);
        } catch (b e) {
            e.printStackTrace();
            onLoadError("placement error");
            return;
        }

        WU ad = null;
        if (ad == null) {
            ad = placement.WZ();
        }
        ad.WZ(new DisplayNoAdCallback(this));

        ad.WZ();

    }

    @Override
    protected long getValidityMillis() {
        return 120 * 60 * 1000;
    }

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
    public void dispose() {
        if (loadedAd instanceof WZ_2 && ((WZ_2) loadedAd).j_()){
            final WZ_2 sdkAd = (WZ_2) loadedAd;
            runOnMainThread(new DisplayRetryTask(this, sdkAd));
        }
    }
}
