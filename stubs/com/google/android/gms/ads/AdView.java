/*
 * Stand-in for Google Mobile Ads' banner view, which can't be had here (see BaseAdView).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
