/*
 * Carries a single start flag; what it starts is left to subscribers.
 */
package com.daltarel.flashlight.event;

public class FlashForceEvent {
    public boolean start;

    public FlashForceEvent(boolean start) {
        this.start = start;
    }
}
