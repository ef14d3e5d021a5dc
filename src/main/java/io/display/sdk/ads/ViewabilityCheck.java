/*
 * Measures what percent of a view's height is visible on screen, stores the rounded value in the
 * tracker and reports each change to its listener, then reposts itself after the tracker's
 * interval until the tracker is stopped.
 */
package io.display.sdk.ads;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;

class ViewabilityCheck implements Runnable {
    final ViewabilityTracker tracker;
    final View view;
    final Handler handler;

    ViewabilityCheck(ViewabilityTracker viewabilityTracker, View targetView, Handler targetHandler) {
        tracker = viewabilityTracker;
        view = targetView;
        handler = targetHandler;
    }

    @Override
    public void run() {
        if (!tracker.stopped) {
            Rect visibleFrame = new Rect();
            // Viewable needs some part on screen and a visible top that differs from the view's
            // own top.
            boolean viewable = view.getGlobalVisibleRect(visibleFrame) && visibleFrame.top != view.getTop();
            // Visible height over full height as a percent: 150 of 200 px gives 75.0, stored as
            // 75.
            float viewableRatio = viewable ? visibleFrame.height() / (float) view.getHeight() * 100 : 0;
            // Changes are reported only while viewable, so going fully off screen keeps the last
            // percent.
            if (viewable && Math.round(viewableRatio) != tracker.viewablePercent) {
                tracker.viewablePercent = Math.round(viewableRatio);
                Log.d("io.display.sdk.ads", String.valueOf(tracker.viewablePercent) + "% viewable");

                if (tracker.listener != null) tracker.listener.onPercentChanged(tracker.viewablePercent);
            }
            // Re-run again on interval
            handler.postDelayed(this, tracker.interval);
        }
    }
}
