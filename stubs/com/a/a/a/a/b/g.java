/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: who
 * owns the impression and the video events.
 */
package com.a.a.a.a.b;

public enum g {
    NATIVE
}
