/*
 * Stand-in for Google Mobile Ads' AdMob mediation adapter class, which can't be had here: it only
 * names the network whose extras a request carries.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
