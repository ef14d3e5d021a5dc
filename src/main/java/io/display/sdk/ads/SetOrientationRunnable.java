/*
 * Runnable that, when run, passes the MRAID orientation properties string unchanged to the bridge
 * listener.
 */
package io.display.sdk.ads;

class SetOrientationRunnable implements Runnable {
    final MraidBridge bridge;
    final String properties;
    SetOrientationRunnable(MraidBridge bridge, String properties) {
        this.properties = properties;
        this.bridge = bridge;
    }
    @Override
    public void run() {
        bridge.listener.setOrientationProperties(properties);
    }
}
