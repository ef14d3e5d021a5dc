package com.daltarel.flashlight.event;

/**
 * Asks the service for the flash state, answered with a FlashStateEvent.
 */
public class FlashQueryEvent {
}
