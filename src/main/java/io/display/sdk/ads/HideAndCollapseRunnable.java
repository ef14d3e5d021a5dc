/*
 * When run, calls setVisible(false), setState("hidden") and collapse on the bridge's listener, in
 * that order.
 */
package io.display.sdk.ads;

class HideAndCollapseRunnable implements Runnable {
    final MraidBridge bridge;

    HideAndCollapseRunnable(MraidBridge mraidBridge) {
        bridge = mraidBridge;
    }

    @Override
    public void run() {
        bridge.listener.setVisible(false);
        bridge.listener.setState("hidden");
        bridge.listener.collapse();
    }
}
