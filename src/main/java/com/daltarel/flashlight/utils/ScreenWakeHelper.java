/*
 * Lights the screen briefly with a screen-bright wake lock.
 */
package com.daltarel.flashlight.utils;

import android.content.Context;
import android.os.PowerManager;

public class ScreenWakeHelper {
    private static final long WAKE_MILLIS = 3000L;

    /** Turns the screen on for a moment. */
    @SuppressWarnings("deprecation")
    public static void wakeUp(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at once, and the timed acquire releases the
        // lock by itself after WAKE_MILLIS, 3000 ms.
        powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ScreenWakeHelper")
                .acquire(WAKE_MILLIS);
    }
}
