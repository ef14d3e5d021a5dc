package io.display.sdk.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * The SDK's ad screen: it shows the ad that BaseAd.show hands it, until the ad closes it.
 */
public class AdActivity extends Activity {
    private boolean backEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAd ad = BaseAd.takeShowing();
        if (ad == null) {
            finish();
            return;
        }
        ad.activity = this;
        setContentView(ad.render(this));
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }
}
