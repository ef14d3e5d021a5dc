package io.display.sdk.ads;

/**
 * Base of the SDK's ad views: flags and numeric params, as the PropertyMap holds them, and the
 * expansion that shows the view.
 */
public abstract class BaseAdView extends PropertyMap {

    protected boolean isFlagSet(String flag) {
        return getBoolean(flag);
    }

    protected boolean hasParam(String param) {
        return hasInt(param);
    }

    protected int getParam(String param) {
        return getInt(param);
    }

    /** Shows the view once it is on screen, checking again every delayMs until it is. */
    public abstract void expand(int delayMs);
}
