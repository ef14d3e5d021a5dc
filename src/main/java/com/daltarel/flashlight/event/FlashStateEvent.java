/*
 * Flattens a flash state into three flags for subscribers.
 */
package com.daltarel.flashlight.event;

import com.daltarel.flashlight.flash.presenter.FlashContract;

public class FlashStateEvent {
    public boolean off;
    public boolean on;
    public boolean blinking;

    /**
     * A lit state of another type sets none of them; on with TYPE_HOLD gives all three false.
     */
    public FlashStateEvent(FlashContract.FlashState state) {
        off = !state.on;
        on = state.on && state.type == FlashContract.FlashState.TYPE_STEADY;
        blinking = state.on && state.type == FlashContract.FlashState.TYPE_BLINK;
    }
}
