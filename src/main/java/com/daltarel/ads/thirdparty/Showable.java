package com.daltarel.ads.thirdparty;

/**
 * Implementations show their loaded ad when show is called.
 */
public interface Showable {

    void show();
}
