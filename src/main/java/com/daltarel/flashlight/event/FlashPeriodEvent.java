package com.daltarel.flashlight.event;

/**
 * Blinks the flash with the strategy's period for duration milliseconds; strategy 0 stops it.
 */
public class FlashPeriodEvent {
    public int strategy;
    public long duration;

    public FlashPeriodEvent(int strategy, long duration) {
        this.strategy = strategy;
        this.duration = duration;
    }
}
