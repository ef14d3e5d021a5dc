package com.daltarel.ads.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that runs on the main thread after its delay in milliseconds.
 */
public abstract class BaseTask implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final int delay;

    public BaseTask(int delay) {
        this.delay = delay;
    }

    public void execute() {
        MAIN.postDelayed(this, delay);
    }
}
