/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. A placement: newAdRequest() makes an ad request for it.
 */
package io.display.sdk;

public class Placement {
    Placement() {
    }

    public AdRequest newAdRequest() {
        return new AdRequest();
    }
}
