/*
 * Stand-in for AppLovin's ad view, which can't be had here. loadNextAd is answered on the main
 * thread with an ad, or with error 204 (no fill) while noFill is set; a tap on a rendered ad is a
 * click.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinAdView extends FrameLayout {
    public static final int NO_FILL = 204;

    /** Stand-in setting: when true, every load fails with NO_FILL. */
    public static boolean noFill;

    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd renderedAd;

    public AppLovinAdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (renderedAd != null && clickListener != null) {
                    clickListener.adClicked(renderedAd);
                }
            }
        });
    }

    public void setAdLoadListener(AppLovinAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setAdClickListener(AppLovinAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void loadNextAd() {
        final boolean fill = !noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadListener == null) {
                    return;
                }
                if (fill) {
                    loadListener.adReceived(new AppLovinAd());
                } else {
                    loadListener.failedToReceiveAd(NO_FILL);
                }
            }
        });
    }

    public void renderAd(AppLovinAd ad, String zoneId) {
        renderedAd = ad;
    }

    public void destroy() {
        renderedAd = null;
        loadListener = null;
        clickListener = null;
    }
}
