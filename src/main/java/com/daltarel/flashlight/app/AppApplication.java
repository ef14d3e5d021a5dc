/*
 * Sets up the process: it keeps the instance, gives the shared component context the application
 * and starts the ad configuration, and it offers a delayed post to the main thread.
 */
package com.daltarel.flashlight.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.daltarel.usertype.AdConfig;
import com.ox.component.ComponentContext;

public class AppApplication extends Application {
    private static AppApplication instance;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean flashOn;

    public static AppApplication getInstance() {
        // null until onCreate has run.
        return instance;
    }

    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come before AdConfig starts, since its start reads the screen size through
        // ComponentContext.
        ComponentContext.setContext(this);
        AdConfig.getInstance().start();
    }

    public void setFlashOn(boolean on) {
        flashOn = on;
    }
}
