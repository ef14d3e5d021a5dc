/*
 * Drives an ad source's lifecycle by hand under Robolectric, using a stub source that loads
 * nothing by itself. Each test feeds in loads, impressions, clicks, closes, elapsed time and a
 * timeout. It then checks the events and reports that AdEvents records, along with the source's
 * state number and its validity and freshness flags.
 */
package com.daltarel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltarel.ads.thirdparty.AbstractThirdParty;
import com.daltarel.usertype.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AbstractThirdPartyTest {

    /** A source whose service answers only when the test says so. */
    static class QuietSource extends AbstractThirdParty {
        Object released;

        QuietSource(long timeoutMillis) {
            // Most tests pass 0 here; the timeout test passes 50 so that its 300 ms sleep outlasts
            // the timeout.
            this.timeoutMillis = timeoutMillis;
            setSourceId("s1");
        }

        void age(long millis) {
            // Shifts the load time back so the ad looks that old without waiting; for example,
            // age(25 * MINUTE) makes it 25 minutes old.
            loadTime = System.currentTimeMillis() - millis;
        }

        @Override
        protected void loadInternal() {
        }

        @Override
        protected void releaseAd(Object ad) {
            // Keeps the object handed back for release, so the test can check that destroy
            // releases the very ad that was loaded.
            released = ad;
        }

        @Override
        public String getAdName() {
            return "quiet";
        }
    }

    private static final long MINUTE = 60 * 1000L;

    private String report(String event) {
        // Builds the exact report text expected for an event, with the user type read when called.
        // For "click" it gives "ad source [unitid, s1_quiet_[u]_click, adsource, quiet_click,
        // ...]".
        return "ad source [unitid, s1_quiet_[u]_" + event + ", adsource, quiet_" + event
                + ", scene_name_source, s1_quiet_" + event + ", usertype, "
                + AdConfig.getInstance().getUserType() + ", buyuser, 0_phone]";
    }

    @Test
    public void loadedSourceCountsOneImpressionAndOneClickThenCloses() {
        QuietSource source = new QuietSource(0);
        AdEvents events = AdEvents.load(source, "u");
        Object ad = new Object();
        source.onAdLoaded(ad);
        source.handleImpression();
        // Each call is made twice, so the assertions below prove that repeats are counted only
        // once.
        source.handleImpression();
        source.handleClick();
        source.handleClick();
        source.close();
        source.close();
        assertEquals(List.of("requested", "loaded", "impression", "click", "closed"), events.events);
        List<String> reports = AdEvents.reports();
        for (String event : new String[] {"request", "fill", "show", "click"}) {
            // Each of the four reports must appear exactly once in the collected list.
            assertEquals(event, 1, reports.stream().filter(report(event)::equals).count());
        }
        source.destroy();
        assertEquals(ad, source.released);
        assertEquals(8, source.getState());
        assertFalse(source.isValid());
    }

    @Test
    public void switchAndUnitChecksFailTheLoad() {
        QuietSource source = new QuietSource(0);
        AdEvents events = AdEvents.attach(source);
        source.setSwitchEnabled(false);
        source.load("u");
        source.setSwitchEnabled(true);
        source.load("");
        assertEquals(List.of("error no switch", "error unit id is null"), events.events);
        assertTrue(AdEvents.reports().contains("ad source [error, quiet_no switch, usertype, "
                + AdConfig.getInstance().getUserType() + ", buyuser, 0_phone]"));

        // The debug settings force the switch under the name "quiet" to "false", which overrides
        // the switch turned on above, so the third load fails again.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_debug", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", true).putString("quiet", "false").commit();
        source.load("u");
        assertEquals("error no switch", events.events.get(2));
    }

    @Test
    public void timeoutReportsErrorAndDropsLateResult() throws InterruptedException {
        QuietSource source = new QuietSource(50);
        AdEvents events = AdEvents.load(source, "u");
        Thread.sleep(300);
        // The timeout was posted to the main looper, which Robolectric runs only when idled, so
        // the sleep alone does not fire it.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(List.of("requested", "error time out"), events.events);
        assertEquals(7, source.getState());
        // A result that arrives after the timeout adds no event, leaves no loaded ad and moves the
        // state from 7 to 8.
        source.onAdLoaded(new Object());
        assertEquals(2, events.events.size());
        assertEquals(8, source.getState());
        assertNull(source.getLoadedAd());
    }

    @Test
    public void validityAndFreshnessWindows() {
        QuietSource source = new QuietSource(0);
        AdEvents.load(source, "u");
        source.onAdLoaded(new Object());
        assertTrue(source.isValid());
        assertFalse(source.isFresh());
        // Just after loading the ad is valid but not fresh; at 25 minutes it is both, and at 31
        // minutes it is neither.
        source.age(25 * MINUTE);
        assertTrue(source.isValid());
        assertTrue(source.isFresh());
        source.age(31 * MINUTE);
        assertFalse(source.isValid());
        assertFalse(source.isFresh());
        // an expired ad's click still counts, with an "expired" report
        source.handleClick();
        assertTrue(AdEvents.reports().contains(report("expired")));
        assertNull(source.getLoadedAd());
        assertEquals(8, source.getState());
    }
}
