/*
 * Checks the user-type report that follows an IP location, and the one-time run of the ad config's
 * checker. report() starts a location with a UserTypeReporter and polls the ad event log until a
 * new user_type entry appears. The checker's result and the locator's server property are static
 * and shared by every test, so tearDown resets both after each test.
 */
package com.daltarel.usertype;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.daltarel.ads.AdEvents;
import com.daltarel.usertype.jw.IpLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ipecho.IpEchoServer;

@RunWith(RobolectricTestRunner.class)
public class UserTypeTest {

    @After
    public void tearDown() {
        System.clearProperty(IpLocator.SERVER_SETTING);
        AdConfig.checker.result = null;
    }

    /** Locates with the reporter and waits for its user-type report. */
    private String report() throws InterruptedException {
        // Counting first lets the loop tell a new report from those left by earlier calls in the
        // same test.
        int before = userTypeReports().size();
        IpLocator.get().locate(new UserTypeReporter(AdConfig.INSTANCE, "phone"));
        // Polls up to 100 times, 50 ms apart, for about five seconds. Each pass also runs the main
        // looper, so work posted there can run.
        for (int i = 0; i < 100 && userTypeReports().size() == before; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<String> reports = userTypeReports();
        // If no new report arrives in time, this returns the previous one and the assertion fails
        // on a stale value. If there is no report at all, it throws.
        return reports.get(reports.size() - 1);
    }

    private static List<String> userTypeReports() {
        // Keeps only the entries that begin with fun user_type, in log order.
        return AdEvents.reports().stream().filter(r -> r.startsWith("fun user_type")).toList();
    }

    @Test
    public void reportsAddressCountryOrUnknown() throws Exception {
        // With neither a SIM country nor a server set, the phone field is phone_unknown.
        assertEquals("fun user_type [sim, false, country, phone_unknown, device, phone]", report());

        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimCountryIso("de");
        // The SIM country de shows up upper-cased, as phone_local_DE.
        assertEquals("fun user_type [sim, false, country, phone_local_DE, device, phone]", report());

        try (IpEchoServer server = new IpEchoServer()) {
            System.setProperty(IpLocator.SERVER_SETTING, server.url());
            assertEquals("fun user_type [sim, false, country, phone_ip_127.0.0.1, device, phone]", report());
        }
    }

    @Test
    public void flagInitTaskRunsCheckerOnceOnThreadWithoutLooper() throws Exception {
        // Starts from no stored result, whatever ran before.
        AdConfig.checker.result = null;
        // A plain Thread has no Looper, so the task has to work without one.
        Thread thread = new Thread(new FlagInitTask());
        thread.start();
        thread.join();
        assertArrayEquals(new boolean[] {true}, AdConfig.checker.result);
        assertEquals(1, AdConfig.getInstance().getUserType());

        boolean[] first = AdConfig.checker.result;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        new FlagInitTask().run();
        // This checks identity, not equality. The same array object shows that the second run,
        // after the SIM was removed, did not run the checker again.
        assertTrue(first == AdConfig.checker.result);
    }
}
