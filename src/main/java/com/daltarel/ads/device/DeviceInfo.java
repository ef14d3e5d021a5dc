package com.daltarel.ads.device;

import android.content.Context;
import android.content.res.Configuration;

import com.ox.component.ComponentContext;

public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /** "tablet" on a large screen, "phone" otherwise. */
    public String getDevicesType() {
        int size = ComponentContext.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    /** The campaign the user was bought through, 0 for an organic user ("ad_user" preferences). */
    public int getBuyUserId() {
        return ComponentContext.getContext().getSharedPreferences("ad_user", Context.MODE_PRIVATE)
                .getInt("buy_user_id", 0);
    }
}
