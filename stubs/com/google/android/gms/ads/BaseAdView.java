/*
 * Stand-in for Google Mobile Ads' ad views, which can't be had here. A load is answered on the
 * main thread: the view is filled, or it fails with no fill while AdRequest.noFill is set. A tap on
 * a filled view is a click that leaves the app.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;
    private boolean filled;

    public BaseAdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filled && adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                    adListener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.answer(adUnitId, adListener, new Runnable() {
            @Override
            public void run() {
                filled = true;
            }
        });
    }

    public void destroy() {
        filled = false;
        adListener = null;
    }
}
