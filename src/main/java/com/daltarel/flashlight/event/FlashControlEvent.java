package com.daltarel.flashlight.event;

/**
 * open sets the flash options with the given strategy; otherwise the flash is toggled.
 */
public class FlashControlEvent {
    public boolean open;
    public int strategy;

    public FlashControlEvent(boolean open, int strategy) {
        this.open = open;
        this.strategy = strategy;
    }
}
