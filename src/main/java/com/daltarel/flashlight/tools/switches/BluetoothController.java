/*
 * Reads and switches the default Bluetooth adapter; on a device without one, each call does
 * nothing or reports false.
 */
package com.daltarel.flashlight.tools.switches;

import android.bluetooth.BluetoothAdapter;

public class BluetoothController {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isTurningOn() {
        // True only while switching on, when isEnabled is still false.
        return adapter != null && adapter.getState() == BluetoothAdapter.STATE_TURNING_ON;
    }

    @SuppressWarnings("MissingPermission")
    public void setEnabled(boolean enabled) {
        if (adapter == null) {
            return;
        }
        if (enabled) {
            // enable and disable only start the switch and return before it finishes.
            adapter.enable();
        } else {
            adapter.disable();
        }
    }
}
