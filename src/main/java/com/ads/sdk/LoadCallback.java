/*
 * Receives a load's result or error message, then impressions and clicks.
 */
package com.ads.sdk;

public interface LoadCallback {
    void onLoaded(Object data);

    void onError(String message);

    void onImpression();

    void onClick();
}
