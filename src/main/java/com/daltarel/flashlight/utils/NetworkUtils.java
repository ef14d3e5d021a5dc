/*
 * Static Wi-Fi helpers, each getting the WifiManager from the application context, plus one that
 * opens the Wi-Fi settings screen.
 */
package com.daltarel.flashlight.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class NetworkUtils {

    private static WifiManager wifiManager(Context context) {
        // The application context is used so the manager does not hold an activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** false when the state could not be switched. */
    public static boolean setWifiEnabled(Context context, boolean enabled) {
        return wifiManager(context).setWifiEnabled(enabled);
    }

    public static boolean isWifiEnabled(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    public static void openWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start it.
        context.startActivity(intent);
    }

    /** WifiManager's WIFI_STATE_* numbers. */
    public static int getWifiState(Context context) {
        return wifiManager(context).getWifiState();
    }
}
