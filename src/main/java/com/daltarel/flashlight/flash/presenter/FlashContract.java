/*
 * Holds the state type and the lit flag that the presenter passes to its StateView.
 */
package com.daltarel.flashlight.flash.presenter;

public interface FlashContract {

    interface StateView {
        void onFlashStateChanged(FlashState state);
    }

    class FlashState {
        public static final int TYPE_OFF = 0;
        public static final int TYPE_BLINK = 2;
        public static final int TYPE_HOLD = 3;
        public static final int TYPE_STEADY = 4;

        public int type;
        /**
         * on tells whether the light is lit; type says how, or is TYPE_HOLD while the camera has
         * the flash.
         */
        public boolean on;

        public FlashState(int type, boolean on) {
            this.type = type;
            this.on = on;
        }
    }
}
