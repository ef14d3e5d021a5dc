/*
 * Robolectric tests for the flashlight's foreground service, run through NotificationPanel, which
 * starts the service and reads the notification's item images and the torch state. The test
 * registers itself on the default EventBus and records every FlashStateEvent and FlashNoticeEvent.
 * Input reaches the service as app broadcasts, bus events, taps on notification items, or start
 * commands fed in by hand. After most inputs the main looper is drained so queued work has run
 * before the assertions. Side effects are checked through Robolectric shadows: started activities
 * and services, toasts, wake locks, system settings and Statistics log lines.
 */
package com.daltarel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.daltarel.flashlight.event.CameraHoldEvent;
import com.daltarel.flashlight.event.FlashControlEvent;
import com.daltarel.flashlight.event.FlashForceEvent;
import com.daltarel.flashlight.event.FlashForceStopEvent;
import com.daltarel.flashlight.event.FlashNoticeEvent;
import com.daltarel.flashlight.event.FlashPeriodEvent;
import com.daltarel.flashlight.event.FlashQueryEvent;
import com.daltarel.flashlight.event.FlashStateEvent;
import com.daltarel.flashlight.service.FlashControlService;
import com.daltarel.flashlight.ui.FlashlightActivity;
import com.daltarel.flashlight.ui.cleanup.CleanupActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FlashControlServiceTest {
    /**
     * Prefix shared by the service's broadcast actions; tests append a suffix such as "on.off" or
     * "query.state".
     */
    private static final String ACTION = "com.brightest.flashlight.plusled.flashlight.";

    /**
     * Set by start or switch2512On; left null when the test has already destroyed the service, so
     * tearDown skips it.
     */
    private NotificationPanel panel;
    /**
     * Everything the bus delivered to the two subscribers, in arrival order; tests clear it before
     * a query so that the answer sits at index 0.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * EventBus calls these for each matching post while this test instance is registered.
     */
    @Subscribe
    public void onState(FlashStateEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onNotice(FlashNoticeEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        // Registering before the service starts means events posted during startup are captured
        // too.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared across tests, so unregistering stops this instance from
        // collecting later tests' events.
        EventBus.getDefault().unregister(this);
        if (panel != null) {
            // Destroying the service releases its wake lock, bus registration and receivers, so
            // the next test starts a fresh one.
            panel.controller.destroy();
        }
    }

    private void start() {
        panel = NotificationPanel.start();
    }

    private void switch2512On() {
        // A throwaway panel is built only for its app, so the feature preferences are written
        // before start creates the real service that reads them.
        panel = new NotificationPanel();
        // commit writes synchronously, so switch 2512 and tag camera_b are stored before start
        // runs.
        panel.app.getSharedPreferences("feature_switch", Context.MODE_PRIVATE).edit()
                .putBoolean("2512", true).putString("tag_2512", "camera_b").commit();
        start();
    }

    private void broadcast(String action) {
        // setPackage limits delivery to this app's own receivers.
        panel.app.sendBroadcast(new Intent(action).setPackage(panel.app.getPackageName()));
        // The receivers run on the main looper, so it is drained before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private void post(Object event) {
        // Subscribers that hand work to the main looper finish only after this drain.
        EventBus.getDefault().post(event);
        ShadowLooper.idleMainLooper();
    }

    private String image(String name) {
        // Gives the image name the panel reports for an item, for example
        // "notification_icon_light_off" for "third" while the torch is off.
        return panel.images().get(name);
    }

    private boolean logged(String event) {
        // Each item use is logged as "fun <name> []", for example "fun wifi []" for the Wi-Fi
        // item.
        return ShadowLog.getLogsForTag("Statistics").stream().anyMatch(l -> l.msg.equals("fun " + event + " []"));
    }

    @Test
    public void startsInForegroundWithSpeedUpItem() {
        // Bluetooth and auto-rotate are turned on before start, so the first notification already
        // shows their on icons.
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.System.putInt(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1);
        start();
        assertEquals("notification_icon_bluetooth_on", image("fifth"));
        assertEquals("notification_icon_auto_rotate", image("fourth"));
        assertNotNull(panel.notification());
        // FLAG_NO_CLEAR keeps the user from clearing the notification with a swipe or clear-all.
        assertTrue((panel.notification().flags & android.app.Notification.FLAG_NO_CLEAR) != 0);
        assertEquals("notification_icon_light_off", image("third"));
        View view = panel.view();
        // Without switch 2512 the camera item stays hidden.
        assertEquals(View.GONE, view.findViewById(R.id.notify_item_camera).getVisibility());
        assertTrue(logged("display"));
    }

    @Test
    public void switch2512OffersCameraItem() {
        // With switch 2512 on, the camera item is shown and the fifth item reports hidden.
        switch2512On();
        View view = panel.view();
        assertEquals(View.VISIBLE, view.findViewById(R.id.notify_item_camera).getVisibility());
        assertEquals("hidden", image("fifth"));
        panel.tap("camera");
        // Tapping the camera item opens the still-image camera and logs the switch with its tag.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA,
                shadowOf(panel.app).getNextStartedActivity().getAction());
        assertTrue(ShadowLog.getLogsForTag("Statistics").stream()
                .anyMatch(l -> l.msg.equals("switch notify_tool [tag, camera_b]")));
    }

    @Test
    public void lightItemTogglesAfterDelayMergingTaps() {
        start();
        View view = panel.view();
        // Two clicks 50 ms apart leave the torch off 60 ms after the second and on 100 ms later.
        // The second tap does not cancel the first, so the taps merge into one toggle that acts
        // after a delay.
        view.findViewById(R.id.notify_item_third).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        view.findViewById(R.id.notify_item_third).performClick();
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        assertFalse(panel.torch());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(panel.torch());
        assertEquals("notification_icon_light_on", image("third"));
        assertEquals("notification_item_bg_flashlight", image("flashlight_bg"));
        // The wake lock is held while the torch is on.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // Turning the light on posts a TOGGLE notice on the bus.
        assertTrue(posted.stream().anyMatch(e -> e instanceof FlashNoticeEvent
                && ((FlashNoticeEvent) e).kind == FlashNoticeEvent.TOGGLE));
        // CLICK_SWITCH_BUTTON_ON stays 0 after the torch goes on and reads 1 after the tap below
        // turns it off.
        assertEquals(0, countedClicks());

        panel.tap("third");
        assertFalse(panel.torch());
        assertEquals("notification_icon_light_off", image("third"));
        // Turning the torch off releases the same wake lock.
        assertFalse(wakeLock.isHeld());
        assertEquals(1, countedClicks());
    }

    private int countedClicks() {
        return panel.app.getSharedPreferences("DEFAULT_SP_FILE", Context.MODE_PRIVATE)
                .getInt("CLICK_SWITCH_BUTTON_ON", 0);
    }

    @Test
    public void controlAndForceEventsDriveTheFlash() {
        start();
        // FlashControlEvent(false, 0) turns on a steady light.
        post(new FlashControlEvent(false, 0));
        assertTrue(panel.torch());
        // a steady light ignores period events
        post(new FlashPeriodEvent(0, 0));
        assertTrue(panel.torch());
        // Force stop turns the torch off, and FlashForceEvent(true) turns it on again.
        post(new FlashForceStopEvent());
        assertFalse(panel.torch());
        post(new FlashForceEvent(true));
        assertTrue(panel.torch());
        // Holding the camera turns the torch off and releasing it brings the light back, so the
        // hold pauses the light without clearing the forced state.
        post(new CameraHoldEvent(true));
        assertFalse(panel.torch());
        post(new CameraHoldEvent(false));
        assertTrue(panel.torch());
        // FlashForceEvent(false) turns the light off.
        post(new FlashForceEvent(false));
        assertFalse(panel.torch());
    }

    @Test
    public void periodEventBlinksForItsDurationAndZeroStops() {
        start();
        // Strategy 1 for 2000 ms starts with the torch on and has it off 500 ms later, so the
        // light blinks.
        post(new FlashPeriodEvent(1, 2000));
        assertTrue(panel.torch());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(panel.torch());
        posted.clear();
        // A query is answered with a FlashStateEvent; because posted was cleared, the answer is at
        // index 0.
        post(new FlashQueryEvent());
        FlashStateEvent state = (FlashStateEvent) posted.get(0);
        assertTrue(state.blinking);
        // Once the 2000 ms have passed, the state reports off.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        post(new FlashQueryEvent());
        assertTrue(((FlashStateEvent) posted.get(posted.size() - 1)).off);

        // A period event with duration 0, followed by one with strategy 0, leaves the state off.
        post(new FlashPeriodEvent(2, 0));
        post(new FlashPeriodEvent(0, 0));
        post(new FlashQueryEvent());
        assertTrue(((FlashStateEvent) posted.get(posted.size() - 1)).off);
        // The first period event also posted a PERIOD notice carrying strategy 1.
        assertTrue(posted.stream().anyMatch(e -> e instanceof FlashNoticeEvent
                && ((FlashNoticeEvent) e).kind == FlashNoticeEvent.PERIOD && ((FlashNoticeEvent) e).strategy == 1));
    }

    @Test
    public void broadcastsAndStartCommandsDriveTheService() {
        start();
        // on.off turns the torch on, and blink with LEVEL 3 switches it to blinking, as the query
        // that follows shows.
        broadcast(ACTION + "on.off");
        assertTrue(panel.torch());
        panel.app.sendBroadcast(new Intent(ACTION + "blink").putExtra("LEVEL", 3)
                .setPackage(panel.app.getPackageName()));
        ShadowLooper.idleMainLooper();
        posted.clear();
        broadcast(ACTION + "query.state");
        assertTrue(((FlashStateEvent) posted.get(0)).blinking);

        // The screen action turns the torch off and opens FlashlightActivity on tab 2; app.home
        // opens it on tab 0.
        broadcast(ACTION + "screen");
        assertFalse(panel.torch());
        Intent page = shadowOf(panel.app).getNextStartedActivity();
        assertEquals(FlashlightActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra(FlashlightActivity.EXTRA_TAB, -1));
        broadcast(ACTION + "app.home");
        assertEquals(0, shadowOf(panel.app).getNextStartedActivity().getIntExtra(FlashlightActivity.EXTRA_TAB, -1));

        // on.off followed by force.stop leaves the torch off.
        broadcast(ACTION + "on.off");
        broadcast(ACTION + "force.stop");
        assertFalse(panel.torch());

        posted.clear();
        // queryFlashState only starts the service with an intent, and Robolectric records that
        // intent without running it, so the test feeds it to startCommand itself, each call with a
        // new start id.
        FlashControlService.queryFlashState(panel.app);
        panel.controller.withIntent(shadowOf(panel.app).getNextStartedService()).startCommand(0, 2);
        assertTrue(((FlashStateEvent) posted.get(0)).off);

        // dismissNotification(false) drops the foreground notification while the torch still
        // works; dismissNotification(true) brings the notification back.
        FlashControlService.dismissNotification(panel.app, false);
        panel.controller.withIntent(shadowOf(panel.app).getNextStartedService()).startCommand(0, 3);
        assertNull(shadowOf(panel.service()).getLastForegroundNotification());
        broadcast(ACTION + "on.off");
        assertTrue(panel.torch());
        FlashControlService.dismissNotification(panel.app, true);
        panel.controller.withIntent(shadowOf(panel.app).getNextStartedService()).startCommand(0, 4);
        assertNotNull(panel.notification());
    }

    @Test
    public void wifiItemTogglesWifiAndIconFollowsState() {
        start();
        // The tap flips Wi-Fi from its current state, while the icon follows the state broadcasts:
        // ENABLED shows on and ENABLING shows off.
        WifiManager wifi = panel.app.getSystemService(WifiManager.class);
        boolean before = wifi.isWifiEnabled();
        panel.tap("first");
        assertEquals(!before, wifi.isWifiEnabled());
        panel.app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        ShadowLooper.idleMainLooper();
        assertEquals("notification_icon_wifi_on", image("first"));
        panel.app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
        ShadowLooper.idleMainLooper();
        assertEquals("notification_icon_wifi_off", image("first"));
        assertTrue(logged("wifi"));
    }

    @Test
    public void dataItemWithoutSimShowsToast() {
        // With no SIM, the data item shows the no_sim_card toast and still logs 4g.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        start();
        panel.tap("second");
        assertEquals(panel.app.getString(R.string.no_sim_card), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("4g"));
    }

    @Test
    public void dataItemOpensSettingsAndIconFollowsDataAndAirplaneMode() {
        TelephonyManager telephony = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(TelephonyManager.class);
        // A ready SIM with data enabled shows the on icon as soon as the service starts.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setDataEnabled(true);
        start();
        assertEquals("notification_icon_netword_on", image("second"));
        panel.tap("second");
        // The tap opens data roaming settings and shows the opening icon until the telephony
        // listener reports a new state.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(panel.app).getNextStartedActivity().getAction());
        assertEquals("notification_icon_netword_opening", image("second"));
        shadowOf(telephony).getListener().onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED);
        assertEquals("notification_icon_netword_off", image("second"));
        // An airplane-mode broadcast with state false shows data on again, while one without the
        // extra shows it off.
        panel.app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
        ShadowLooper.idleMainLooper();
        assertEquals("notification_icon_netword_on", image("second"));
        panel.app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("notification_icon_netword_off", image("second"));
    }

    @Test
    public void bluetoothItemTogglesAndIconShowsOpening() {
        start();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The fourth item toggles Bluetooth, and its icon is reported under "fifth".
        panel.tap("fourth");
        assertTrue(adapter.isEnabled());
        assertEquals("notification_icon_bluetooth_on", image("fifth"));
        // A STATE_TURNING_ON state plus the broadcast shows the opening icon.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_TURNING_ON);
        panel.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("notification_icon_bluetooth_opening", image("fifth"));
        assertTrue(logged("bluetooth"));
    }

    @Test
    public void rotationItemTogglesAutoRotate() {
        start();
        // The screen item flips ACCELEROMETER_ROTATION: the first tap sets it to 1 and shows the
        // auto-rotate icon, and the second tap shows the portrait icon.
        panel.tap("screen");
        assertEquals(1, Settings.System.getInt(panel.app.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals("notification_icon_auto_rotate", image("fourth"));
        panel.tap("screen");
        assertEquals("notification_icon_portrait", image("fourth"));
    }

    @Test
    public void speedUpItemOpensCleanup() {
        start();
        // The fifth item opens CleanupActivity and logs clean.
        panel.tap("fifth");
        assertEquals(CleanupActivity.class.getName(),
                shadowOf(panel.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logged("clean"));
    }

    @Test
    public void screenOnAndOffArePostedOnTheBus() {
        start();
        // Both broadcasts are delivered in order on the main looper, so the SCREEN notices arrive
        // as off and then on.
        panel.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        panel.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        List<Boolean> screens = new ArrayList<>();
        for (Object e : posted) {
            if (e instanceof FlashNoticeEvent && ((FlashNoticeEvent) e).kind == FlashNoticeEvent.SCREEN) {
                screens.add(((FlashNoticeEvent) e).on);
            }
        }
        assertEquals(List.of(false, true), screens);
    }

    @Test
    public void stoppingTheServiceReleasesEverything() {
        start();
        broadcast(ACTION + "on.off");
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        FlashControlService service = panel.service();
        // Destroying the service must release the wake lock, unregister it from the bus and remove
        // all its receivers; panel is set to null so tearDown does not destroy it a second time.
        panel.controller.destroy();
        panel = null;
        assertFalse(wakeLock.isHeld());
        assertFalse(EventBus.getDefault().isRegistered(service));
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        // A new panel reads the torch as off once the service has stopped.
        assertFalse(new NotificationPanel().torch());
    }
}
