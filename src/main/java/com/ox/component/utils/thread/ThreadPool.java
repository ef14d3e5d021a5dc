/*
 * Queues tasks to run later on the main thread through one shared main-looper Handler.
 */
package com.ox.component.utils.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable action) {
        MAIN.post(action);
    }
}
