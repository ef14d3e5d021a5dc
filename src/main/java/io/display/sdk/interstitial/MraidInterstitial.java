package io.display.sdk.interstitial;

import io.display.sdk.ads.CloseableAdView;

import org.json.JSONObject;

/**
 * The SDK's MRAID interstitial: its web content in a closeable view whose close button appears
 * after "xButtonAfter" seconds and becomes active after a countdown of "xButtonCountdown".
 */
public class MraidInterstitial extends InterstitialAd {

    public MraidInterstitial(final String adId, final JSONObject props, final JSONObject extras) {
        super(adId, props, extras);
    }

    @Override
    public void prepareAdLayout() {
        container.setBoolean("mraidAd", true);
        container.setBoolean("closeButton", true);
        final int xButtonAfter = props.optInt("xButtonAfter", 0) * 1000;
        final int xButtonCountdown = props.optInt("xButtonCountdown", 5) * 1000;
        if (xButtonAfter > 0) {
            container.setInt("closeButtonAppearanceDelay", xButtonAfter);
        }
        if (xButtonCountdown > 0) {
            container.setInt("closeButtonDelay", xButtonCountdown);
        }
        container.setCloseClickedListener(new CloseableAdView.CloseClickedListener() {
            @Override
            public void onCloseClicked() {
                closeAd();
            }
        });
    }
}
