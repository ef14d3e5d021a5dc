package com.daltarel.flashlight.event;

/**
 * What the service tells other subscribers: a period change, a toggle from the notification, or
 * the screen turning on or off. It carries no request, so it never reaches the service's own
 * handlers.
 */
public class FlashNoticeEvent {
    public static final int PERIOD = 1;
    public static final int TOGGLE = 2;
    public static final int SCREEN = 3;

    public final int kind;
    public final boolean on;
    public final int strategy;

    FlashNoticeEvent(int kind, boolean on, int strategy) {
        this.kind = kind;
        this.on = on;
        this.strategy = strategy;
    }
}
