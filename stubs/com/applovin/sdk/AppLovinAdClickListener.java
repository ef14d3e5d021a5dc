/*
 * Stand-in for AppLovin's click listener, which can't be had here.
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
