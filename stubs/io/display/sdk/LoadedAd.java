/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. A loaded ad: isShowable() tells whether it can still be shown, show(Context) shows it.
 * click() and close() are what the user does on the shown ad.
 */
package io.display.sdk;

import android.content.Context;

import io.display.sdk.listeners.AdEventListener;

public class LoadedAd {
    private AdEventListener listener;
    private boolean shown;

    public LoadedAd() {
    }

    public void setEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isShowable() {
        return !shown;
    }

    public void show(Context context) {
        if (shown) {
            listener.onShowFailed(this);
            return;
        }
        shown = true;
        listener.onShown(this);
    }

    public void click() {
        listener.onClicked(this);
    }

    public void close() {
        listener.onClosed(this);
    }
}
