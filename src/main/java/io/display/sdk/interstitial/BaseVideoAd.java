package io.display.sdk.interstitial;

import io.display.sdk.ads.BaseAd;
import io.display.sdk.ads.VideoPlayer;

import org.json.JSONObject;

/**
 * Base class for ads that hold a video player.
 */
public abstract class BaseVideoAd extends BaseAd {

    /**
     * null until a subclass assigns it. The callbacks in this package reset and play through it.
     */
    public VideoPlayer video;

    public BaseVideoAd(final String adId, final JSONObject props,
                       final JSONObject extras) {
        super(adId, props, extras);
    }
}
