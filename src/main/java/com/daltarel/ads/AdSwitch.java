package com.daltarel.ads;

import android.content.Context;

import com.ox.component.ComponentContext;

/**
 * The ads switch, on unless turned off in the "ad_switch" preferences.
 */
public class AdSwitch {
    private static final AdSwitch INSTANCE = new AdSwitch();

    public static AdSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ComponentContext.getContext().getSharedPreferences("ad_switch", Context.MODE_PRIVATE)
                .getBoolean("ads", true);
    }
}
