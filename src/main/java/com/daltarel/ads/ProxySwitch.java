package com.daltarel.ads;

import android.content.Context;

import com.ox.component.ComponentContext;

/**
 * The proxy activities' switch, off unless turned on in the "ad_switch" preferences.
 */
public class ProxySwitch {
    private static final ProxySwitch INSTANCE = new ProxySwitch();

    public static ProxySwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ComponentContext.getContext().getSharedPreferences("ad_switch", Context.MODE_PRIVATE)
                .getBoolean("proxy", false);
    }
}
