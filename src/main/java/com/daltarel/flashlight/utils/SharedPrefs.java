/*
 * Thin wrapper over one named private preferences file, opened through the shared component
 * context.
 */
package com.daltarel.flashlight.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ox.component.ComponentContext;

public class SharedPrefs {
    private final SharedPreferences preferences;

    private SharedPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPrefs get(String name) {
        // Each call opens the file by name; Android returns the same preferences object for the
        // same name.
        return new SharedPrefs(ComponentContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, and the new value can be read at once.
        preferences.edit().putInt(key, value).apply();
    }
}
