/*
 * Single-method contract for supplying an ad's View.
 */
package com.daltarel.ads.thirdparty;

import android.view.View;

public interface ViewProvider {

    View getAdView();

}
