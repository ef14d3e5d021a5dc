/*
 * Builds a FlashDevice on the application context, so no activity is held.
 */
package com.daltarel.flashlight.flash.model;

import android.content.Context;

public class FlashDeviceFactory {

    public static FlashDevice create(Context context) {
        return new FlashDevice(context.getApplicationContext());
    }
}
