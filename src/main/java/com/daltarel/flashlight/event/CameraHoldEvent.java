package com.daltarel.flashlight.event;

/**
 * The camera holds the flash (true) or gives it back (false).
 */
public class CameraHoldEvent {
    public boolean hold;

    public CameraHoldEvent(boolean hold) {
        this.hold = hold;
    }
}
