/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. A placement: WZ() makes an ad request for it.
 */
package io.display.sdk;

public class nX {
    nX() {
    }

    public WU WZ() {
        return new WU();
    }
}
