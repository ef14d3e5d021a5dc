package com.daltarel.flashlight.flash.presenter.dispatch;

import com.daltarel.flashlight.event.FlashStateEvent;
import com.daltarel.flashlight.flash.presenter.FlashContract;
import com.daltarel.flashlight.service.FlashControlService;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands each flash state to the service, so the notification follows the flash, and posts it on
 * the bus for other subscribers. A state equal to the last one is dropped unless forced.
 */
public class FlashStateDispatcher {
    private final FlashControlService service;
    private boolean started;
    private FlashStateEvent last;

    public FlashStateDispatcher(FlashControlService service) {
        this.service = service;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        last = null;
    }

    public void dispatch(FlashContract.FlashState state) {
        dispatch(new FlashStateEvent(state), false);
    }

    public void dispatch(FlashStateEvent event, boolean force) {
        if (!started) {
            return;
        }
        boolean same = last != null && last.on == event.on && last.off == event.off
                && last.blinking == event.blinking;
        if (same && !force) {
            return;
        }
        last = event;
        service.onFlashStateEvent(event);
        EventBus.getDefault().post(event);
    }
}
