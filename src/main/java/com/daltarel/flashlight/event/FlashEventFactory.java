/*
 * Builds the service's notice events; a toggle always carries on true and strategy 0, and a screen
 * event carries strategy 0.
 */
package com.daltarel.flashlight.event;

public class FlashEventFactory {

    public static FlashNoticeEvent createPeriodEvent(boolean on, int strategy) {
        return new FlashNoticeEvent(FlashNoticeEvent.PERIOD, on, strategy);
    }

    public static FlashNoticeEvent createToggleEvent() {
        return new FlashNoticeEvent(FlashNoticeEvent.TOGGLE, true, 0);
    }

    public static FlashNoticeEvent createScreenEvent(boolean on) {
        return new FlashNoticeEvent(FlashNoticeEvent.SCREEN, on, 0);
    }
}
