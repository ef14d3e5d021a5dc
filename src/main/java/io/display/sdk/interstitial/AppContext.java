package io.display.sdk.interstitial;

import android.content.Context;

import io.display.sdk.DisplaySdk;

/**
 * The context the SDK builds its views in.
 */
class AppContext {

    static Context get() {
        return DisplaySdk.getInstance().getContext();
    }
}
