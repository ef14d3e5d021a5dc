/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. Listener of an ad request: an ad, or no ads.
 */
package io.display.sdk.WZ;

import io.display.sdk.WZ_2;

public interface WU {
    void WZ(WZ_2 ad);

    void WZ();
}
