/*
 * Starts loading ads for the ad unit whose identifier is given.
 */
package com.ads.sdk;

public interface AdManager {
    void load(String unitId);
}
