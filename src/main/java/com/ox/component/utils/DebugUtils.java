/*
 * Reports whether the running app's package carries the debuggable flag in its application info.
 */
package com.ox.component.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ox.component.ComponentContext;

public class DebugUtils {

    /** Whether the app is a debuggable build. */
    public static boolean isDebug() {
        Context context = ComponentContext.getContext();
        // Answers false, instead of failing, while ComponentContext holds no context yet.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
