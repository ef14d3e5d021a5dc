/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: a
 * session's video events, each logged under the tag "OpenMeasurement".
 */
package com.iab.omid.library.adsession.video;

import android.util.Log;

import com.iab.omid.library.Omid;
import com.iab.omid.library.adsession.AdSession;

public class VideoEvents {
    public VideoEvents(AdSession session) {
    }

    private void event(String name) {
        Log.i(Omid.TAG, "video " + name);
    }

    public void start(float duration, float volume) {
        event("start " + duration + " " + volume);
    }

    public void firstQuartile() {
        event("firstQuartile");
    }

    public void midpoint() {
        event("midpoint");
    }

    public void thirdQuartile() {
        event("thirdQuartile");
    }

    public void complete() {
        event("complete");
    }

    public void pause() {
        event("pause");
    }

    public void resume() {
        event("resume");
    }

    public void skipped() {
        event("skipped");
    }

    public void volumeChange(float volume) {
        event("volumeChange " + volume);
    }
}
