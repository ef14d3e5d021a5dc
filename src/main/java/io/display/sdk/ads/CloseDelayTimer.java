/*
 * Countdown that runs before an ad's close button can be used. Each tick writes the whole seconds
 * left onto the button and plays a short shrink animation. When the timer finishes, the record of
 * shown seconds is cleared and the close button is activated.
 */
package io.display.sdk.ads;

import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;
import java.util.Locale;

class CloseDelayTimer extends CountDownTimer {

    final CloseableAdView closeableAdView;

    CloseDelayTimer(CloseableAdView closeableAdView, long duration, long interval) {
        super(duration, interval);
        this.closeableAdView = closeableAdView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (closeableAdView.closeButton != null) {
            // Rounds up, so 2300 ms left shows 3 and 400 ms left shows 1.
            int secondsRemaining = (int) Math.ceil((float) millisUntilFinished / 1000.0);

            // shownSeconds records each number already displayed, so several ticks within the same
            // second update and animate the button only once.
            if (!closeableAdView.shownSeconds.contains(secondsRemaining)) {
                closeableAdView.shownSeconds.add(secondsRemaining);
                closeableAdView.closeButton.setText(String.format(Locale.getDefault(), Integer.toString(secondsRemaining)));

                ScaleAnimation scale = new ScaleAnimation(1f, .95f, 1f, .95f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

                scale.setDuration(500);

                scale.setAnimationListener(new CountdownAnimationListener(this));
                closeableAdView.closeButton.startAnimation(scale);
            }

        }
    }

    @Override
    public void onFinish() {
        // A fresh list lets a later countdown show the same numbers again.
        closeableAdView.shownSeconds = new ArrayList<>();
        closeableAdView.activateCloseButton();
    }
}
