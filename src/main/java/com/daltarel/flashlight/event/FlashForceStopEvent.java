/*
 * An event with no data; posting it is the whole signal.
 */
package com.daltarel.flashlight.event;

public class FlashForceStopEvent {
}
