package com.daltarel.flashlight.flash.presenter;

import android.os.Handler;
import android.os.Looper;

import com.daltarel.flashlight.flash.model.FlashConfig;
import com.daltarel.flashlight.flash.model.FlashDevice;

/**
 * Runs the flash with the latest options: a steady light for strategy 0, a blinking one above 0,
 * ended after the options' duration. Every state change reaches the view.
 */
public class FlashLightPresenter {
    private final FlashDevice device;
    private final FlashContract.StateView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlashConfig.Options config = new FlashConfig.Options();
    private boolean on;
    private boolean hold;
    private boolean torch;

    private final Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            setTorch(!torch);
            handler.postDelayed(this, blinkInterval());
        }
    };

    private final Runnable durationTask = new Runnable() {
        @Override
        public void run() {
            turnOff();
        }
    };

    public FlashLightPresenter(FlashDevice device, FlashContract.StateView view) {
        this.device = device;
        this.view = view;
    }

    public void start() {
        notifyState();
    }

    public void toggle() {
        if (on) {
            turnOff();
        } else {
            turnOn();
        }
    }

    public void turnOff() {
        handler.removeCallbacks(blinkTask);
        handler.removeCallbacks(durationTask);
        setTorch(false);
        on = false;
        notifyState();
    }

    public boolean isOn() {
        return on;
    }

    /**
     * null keeps the latest options. A light that is on goes on with the new ones.
     */
    public void setConfig(FlashConfig.Options options) {
        if (options == null) {
            return;
        }
        config = options;
        if (on) {
            turnOn();
        }
    }

    public FlashConfig.Options getConfig() {
        return config;
    }

    public int getStrategy() {
        return config.getStrategy();
    }

    public FlashContract.FlashState getState() {
        int type = FlashContract.FlashState.TYPE_OFF;
        if (hold) {
            type = FlashContract.FlashState.TYPE_HOLD;
        } else if (on) {
            type = config.getStrategy() > 0
                    ? FlashContract.FlashState.TYPE_BLINK : FlashContract.FlashState.TYPE_STEADY;
        }
        return new FlashContract.FlashState(type, on && !hold);
    }

    /**
     * While the camera holds the flash the torch stays off; giving it back lights it again if the
     * light is on.
     */
    public void setCameraHold(boolean hold) {
        this.hold = hold;
        if (on) {
            turnOn();
        } else {
            notifyState();
        }
    }

    public void destroy() {
        turnOff();
    }

    private void turnOn() {
        handler.removeCallbacks(blinkTask);
        handler.removeCallbacks(durationTask);
        on = true;
        if (hold) {
            setTorch(false);
        } else if (config.getStrategy() > 0) {
            setTorch(true);
            handler.postDelayed(blinkTask, blinkInterval());
        } else {
            setTorch(true);
        }
        if (config.getDuration() > 0) {
            handler.postDelayed(durationTask, config.getDuration());
        }
        notifyState();
    }

    /** Half a blink period: higher strategies blink faster. */
    private long blinkInterval() {
        return 1000L / (config.getStrategy() + 1);
    }

    private void setTorch(boolean lit) {
        torch = lit;
        device.setTorch(lit);
    }

    private void notifyState() {
        view.onFlashStateChanged(getState());
    }
}
