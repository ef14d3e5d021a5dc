package com.daltarel.util;

import android.content.Context;

import com.ox.component.ComponentContext;

/**
 * Ads are requested personalized only once the user has given consent ("eu_consent" preferences).
 */
public class EuConsent {

    public static boolean shouldRequestNonPersonalized() {
        return !ComponentContext.getContext().getSharedPreferences("eu_consent", Context.MODE_PRIVATE)
                .getBoolean("consent", false);
    }
}
