/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. Listener of an ad's load: loaded, or failed.
 */
package io.display.sdk.WZ;

import io.display.sdk.a.WZ_2;

public interface Pw {
    void WZ(WZ_2 ad);

    void WZ();
}
