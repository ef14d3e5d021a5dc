/*
 * Holds one process-wide SDK object that stores the application context given to init, and reads
 * the screen size in pixels from that context.
 */
package io.display.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONObject;

/**
 * The SDK's shared state: the application context it runs in and the device's screen.
 */
public class DisplaySdk {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final DisplaySdk INSTANCE = new DisplaySdk();

    public final DeviceInfo deviceInfo = new DeviceInfo();
    private Context context;

    public static DisplaySdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // init must run before getContext or deviceInfo are used; until then getContext returns
        // null, and the size getters throw because metrics dereferences the null context.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void logError(String message, String details, JSONObject extras) {
        Log.e("io.display.sdk", message + " " + details + " " + extras);
    }

    /**
     * An inner class, so every call reads the enclosing instance's current context and current
     * display metrics.
     */
    public class DeviceInfo {
        private DisplayMetrics metrics() {
            return context.getResources().getDisplayMetrics();
        }

        public int getScreenWidth() {
            return metrics().widthPixels;
        }

        public int getScreenHeight() {
            return metrics().heightPixels;
        }
    }
}
