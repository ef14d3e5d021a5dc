/*
 * A loaded ad source, which names itself and can be destroyed.
 */
package com.ads.sdk;

public interface AdSource {
    void destroy();

    String getAdName();
}
