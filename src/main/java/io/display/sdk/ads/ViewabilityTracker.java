/*
 * Schedules a viewability check of a view on a Handler, after the given interval, and reports
 * percent changes to a listener. stop only sets a flag.
 */
package io.display.sdk.ads;

import android.os.Handler;
import android.view.View;

public class ViewabilityTracker {

    boolean stopped = false;
    TrackerListener listener = null;
    int viewablePercent = 0;
    long interval = 0;

    public abstract static class TrackerListener {
        public abstract void onPercentChanged(int percent);
    };

    public ViewabilityTracker(long delay){
        interval = delay;
    }

    public void setListener(TrackerListener listener){
        this.listener = listener;
    }

    public void start(final View view){

        // new Handler() binds to the calling thread's Looper, so start must be called on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new ViewabilityCheck(this, view, handler), interval);


    }

    public void stop(){
        stopped = true;
    }

}
