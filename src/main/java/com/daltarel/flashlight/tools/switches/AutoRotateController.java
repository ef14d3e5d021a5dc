/*
 * Reads and writes the system auto-rotate setting as 1 or 0.
 */
package com.daltarel.flashlight.tools.switches;

import android.content.ContentResolver;
import android.provider.Settings;

import com.ox.component.ComponentContext;

public class AutoRotateController {
    private final ContentResolver resolver = ComponentContext.getContext().getContentResolver();

    public boolean isEnabled() {
        // A missing setting counts as off.
        return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public void setEnabled(boolean enabled) {
        // Needs permission to change system settings; without it putInt throws.
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }
}
