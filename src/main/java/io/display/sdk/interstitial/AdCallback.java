package io.display.sdk.interstitial;

/**
 * Marker interface.
 */
public interface AdCallback {
}
