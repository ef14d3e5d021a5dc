package com.ox.component;

import android.content.Context;

/**
 * The application context, set by the application when it starts.
 */
public class ComponentContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ComponentContext.context = context.getApplicationContext();
    }
}
