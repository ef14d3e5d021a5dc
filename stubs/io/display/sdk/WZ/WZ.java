/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. Listener of a loaded ad: shown, failed to show, clicked, closed, completed.
 */
package io.display.sdk.WZ;

import io.display.sdk.a.WZ_2;

public interface WZ {
    void WZ(WZ_2 ad);

    void Pw(WZ_2 ad);

    void WU(WZ_2 ad);

    void UK(WZ_2 ad);

    void wL(WZ_2 ad);
}
