/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: a
 * session's video events, each logged under the tag "OpenMeasurement".
 */
package com.a.a.a.a.b.a;

import android.util.Log;

public class Pw {
    public Pw(com.a.a.a.a.b.Pw session) {
    }

    private void event(String name) {
        Log.i(com.a.a.a.a.WZ.TAG, "video " + name);
    }

    public void WZ(float duration, float volume) {
        event("start " + duration + " " + volume);
    }

    public void WZ() {
        event("firstQuartile");
    }

    public void Pw() {
        event("midpoint");
    }

    public void WU() {
        event("thirdQuartile");
    }

    public void UK() {
        event("complete");
    }

    public void wL() {
        event("pause");
    }

    public void Gh() {
        event("resume");
    }

    public void Av() {
        event("skipped");
    }

    public void WZ(float volume) {
        event("volumeChange " + volume);
    }
}
