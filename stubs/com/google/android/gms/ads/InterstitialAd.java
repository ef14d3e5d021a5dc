/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which can't be had here. A load is answered on
 * the main thread (no fill while AdRequest.noFill is set); show() opens the loaded ad. What the
 * user then does on it reaches the listener from getAdListener().
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        request.answer(adUnitId, adListener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public void show() {
        if (loaded && adListener != null) {
            loaded = false;
            adListener.onAdOpened();
        }
    }
}
