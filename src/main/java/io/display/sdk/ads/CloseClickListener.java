package io.display.sdk.ads;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final CloseableAdView closeableAdView;

    CloseClickListener(CloseableAdView closeableAdView) {
        this.closeableAdView = closeableAdView;
    }

    @Override
    public void onClick(View v) {
        // The view is cleared before closeClickedListener is told. The listener is optional.
        closeableAdView.clear();
        if (closeableAdView.closeClickedListener != null) {
            closeableAdView.closeClickedListener.onCloseClicked();
        }
    }
}
