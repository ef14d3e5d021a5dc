/*
 * Reads user settings from the private "settings" preferences through the shared component
 * context.
 */
package com.daltarel.flashlight.settings;

import android.content.Context;

import com.ox.component.ComponentContext;

public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /** The notification is shown unless the user turned it off. */
    public boolean isNotificationEnabled() {
        // Needs ComponentContext to be set, as the application does in onCreate; the value is read
        // fresh on each call.
        return ComponentContext.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean("notification_enabled", true);
    }
}
