package com.daltarel.ads.thirdparty;

/**
 * Implementations free their own resources when dispose is called.
 */
public interface Disposable {

    void dispose();
}
