/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. The SDK's controller: getInstance() is the one instance; init(Context, String)
 * initializes it for an app id and tells the init listener; getPlacement(String) hands out a
 * placement, once initialized.
 */
package io.display.sdk;

import android.content.Context;

import io.display.sdk.exceptions.SdkException;
import io.display.sdk.listeners.SdkInitListener;

public class Controller {
    private static final Controller INSTANCE = new Controller();

    /** Stand-in setting: when true, every placement answers with no ads. */
    public static boolean noFill;

    private SdkInitListener initListener;
    private boolean initialized;

    public static Controller getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitListener(SdkInitListener listener) {
        initListener = listener;
    }

    public void init(Context context, String appId) {
        if (context == null || appId == null || appId.isEmpty()) {
            if (initListener != null) {
                initListener.onInitError("no app id");
            }
            return;
        }
        initialized = true;
        if (initListener != null) {
            initListener.onInitSuccess();
        }
    }

    public Placement getPlacement(String placementId) throws SdkException {
        if (!initialized || placementId == null || placementId.isEmpty()) {
            throw new SdkException("no placement " + placementId);
        }
        return new Placement();
    }
}
