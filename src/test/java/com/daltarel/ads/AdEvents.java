/*
 * Collects the callbacks an ad source delivers as short strings, in arrival order, so that a test
 * can check a whole sequence with one list comparison. attach wires one instance into both
 * callback slots of a source. load adds the load call and then drains the main looper, where the
 * answers arrive. reports reads back the lines logged under the Statistics tag.
 */
package com.daltarel.ads;

import com.ads.sdk.AdSource;
import com.ads.sdk.LoadCallback;
import com.daltarel.ads.thirdparty.AbstractThirdParty;
import com.daltarel.ads.thirdparty.EmptyAdListener;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what an ad source tells its listener and its load callback.
 */
public class AdEvents extends EmptyAdListener implements LoadCallback {
    /**
     * Ordered record of the callbacks received; errors keep their message, for example "error
     * admob:3".
     */
    public final List<String> events = new ArrayList<>();

    public static AdEvents attach(AbstractThirdParty source) {
        AdEvents events = new AdEvents();
        // The same recorder fills both callback slots, so listener events and load results land in
        // one list.
        source.setCallbacks(source, events, events);
        return events;
    }

    /** Loads the source and runs the main looper until the service has answered. */
    public static AdEvents load(AbstractThirdParty source, String unitId) {
        AdEvents events = attach(source);
        source.load(unitId);
        // Runs the tasks queued on the main looper; without this the load answers would not have
        // run by the time load returns.
        ShadowLooper.idleMainLooper();
        return events;
    }

    /** The statistics reports so far, one line each. */
    public static List<String> reports() {
        List<String> reports = new ArrayList<>();
        // Reads Robolectric's captured log for the Statistics tag and keeps only each message, in
        // logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
            reports.add(item.msg);
        }
        return reports;
    }

    @Override
    public void onAdRequested(AdSource adSource) {
        events.add("requested");
    }

    @Override
    public void onAdClosed(AdSource adSource) {
        events.add("closed");
    }

    @Override
    public void onLoaded(Object data) {
        events.add("loaded");
    }

    @Override
    public void onError(String message) {
        events.add("error " + message);
    }

    @Override
    public void onImpression() {
        events.add("impression");
    }

    @Override
    public void onClick() {
        events.add("click");
    }
}
