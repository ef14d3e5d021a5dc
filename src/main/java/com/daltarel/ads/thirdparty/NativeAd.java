/*
 * Getters for a native ad's text, images, rating and view, plus registerView to attach a view to
 * the ad.
 */
package com.daltarel.ads.thirdparty;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface NativeAd {

    float getStarRating();

    String getTitle();

    void registerView(View view);

    View getAdView();

    String getDescription();

    String getCallToAction();

    Drawable getIcon();

    Drawable getCoverImage();

    String getAdvertiser();

    String getBody();
}
