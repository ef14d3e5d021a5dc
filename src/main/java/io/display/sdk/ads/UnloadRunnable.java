/*
 * Runnable that, when run, asks the bridge listener to unload.
 */
package io.display.sdk.ads;

class UnloadRunnable implements Runnable {
    final MraidBridge bridge;
    UnloadRunnable(MraidBridge bridge) {
        this.bridge = bridge;
    }
    @Override
    public void run() {
        bridge.listener.unload();
    }
}
