/*
 * Animator callbacks for a CloseableAdView: the root layout becomes visible as the animation
 * starts, and the view reports itself shown once it ends. Cancel and repeat do nothing.
 */
package io.display.sdk.ads;

import android.animation.Animator;
import android.view.View;

class AnimationEndListener implements android.animation.Animator.AnimatorListener {

    final CloseableAdView closeableAdView;
    AnimationEndListener(CloseableAdView closeableAdView){
        this.closeableAdView = closeableAdView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        closeableAdView.rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        closeableAdView.notifyShown();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
