/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. A loaded ad: j_() tells whether it can still be shown, Pw(Context) shows it. click()
 * and close() are what the user does on the shown ad.
 */
package io.display.sdk.a;

import android.content.Context;

public class WZ_2 {
    private io.display.sdk.WZ.WZ listener;
    private boolean shown;

    public WZ_2() {
    }

    public void WZ(io.display.sdk.WZ.WZ listener) {
        this.listener = listener;
    }

    public boolean j_() {
        return !shown;
    }

    public void Pw(Context context) {
        if (shown) {
            listener.Pw(this);
            return;
        }
        shown = true;
        listener.WZ(this);
    }

    public void click() {
        listener.WU(this);
    }

    public void close() {
        listener.UK(this);
    }
}
