/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: who
 * owns the impression and the video events.
 */
package com.iab.omid.library.adsession;

public enum Owner {
    NATIVE
}
