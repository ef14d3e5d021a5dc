/*
 * Click handler bound to a CloseableAdView whose onClick body is empty, so a click has no effect.
 */
package io.display.sdk.ads;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {

    final CloseableAdView closeableAdView;
    ContainerClickListener(CloseableAdView closeableAdView) {
        this.closeableAdView = closeableAdView;
    }

    @Override
    public void onClick(View v) {

    }
}
