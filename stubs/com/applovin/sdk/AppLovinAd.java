/*
 * Stand-in for AppLovin's ad, which can't be had here: the ad the stand-in view receives.
 */
package com.applovin.sdk;

public class AppLovinAd {
}
