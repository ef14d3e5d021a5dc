/*
 * When run, calls setVisible(false), setState("hidden") and closeAd on the bridge's listener, in
 * that order.
 */
package io.display.sdk.ads;

class HideAndFinishRunnable implements Runnable {
    final MraidBridge bridge;

    HideAndFinishRunnable(MraidBridge mraidBridge) {
        bridge = mraidBridge;
    }

    @Override
    public void run() {
        bridge.listener.setVisible(false);
        bridge.listener.setState("hidden");
        bridge.listener.closeAd();
    }
}
