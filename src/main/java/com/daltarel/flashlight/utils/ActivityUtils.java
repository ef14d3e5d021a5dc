package com.daltarel.flashlight.utils;

import android.content.Intent;

import com.ox.component.ComponentContext;

public class ActivityUtils {

    /** Asks the system to close the status bar panel. */
    public static void collapseStatusBar() {
        ComponentContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
