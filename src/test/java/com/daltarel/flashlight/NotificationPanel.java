/*
 * Sets up a Robolectric run of the flashlight app and lets tests read and drive its foreground
 * notification. start() registers a camera with a flash under CAMERA_ID and sets up the launcher
 * activity. It then builds and starts the service from the intent that activity started, and keeps
 * the service's controller. view() inflates the notification's RemoteViews afresh on every call,
 * so images() and tap() work on the notification the service posted last. torch() reads the fake
 * camera's torch mode. Each step that changes state ends by running the main looper.
 */
package com.daltarel.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.daltarel.flashlight.service.FlashControlService;
import com.daltarel.flashlight.ui.FlashlightActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part of a run: a camera with a flash, the launcher activity, the service it starts,
 * and the foreground notification as the status bar shows it, with its items to tap.
 */
public class NotificationPanel {
    /**
     * start() registers the fake camera under this id and torch() reads the torch mode for the
     * same id, so the two must match.
     */
    public static final String CAMERA_ID = "0";
    /**
     * Suffixes of the image ids notify_img_<name>; their order here is the order of the keys in
     * images().
     */
    static final String[] IMAGES = {"first", "second", "third", "fourth", "fifth"};

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only start() sets this, so an instance made any other way has no service and service()
     * throws.
     */
    public ServiceController<FlashControlService> controller;

    public static NotificationPanel start() {
        NotificationPanel panel = new NotificationPanel();
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Without FLASH_INFO_AVAILABLE set to true, the camera is registered as one without a
        // flash.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // The camera is added before the activity is set up, so it already exists when the
        // activity and the service run.
        shadowOf(panel.app.getSystemService(CameraManager.class)).addCamera(CAMERA_ID, characteristics);
        Robolectric.buildActivity(FlashlightActivity.class).setup();
        // Robolectric only records the intent of a started service, so the service is built here
        // by hand from that intent.
        Intent started = shadowOf(panel.app).getNextStartedService();
        // create() then startCommand with flags 0 and start id 1, the order of a first start.
        panel.controller = Robolectric.buildService(FlashControlService.class, started).create().startCommand(0, 1);
        // Runs the work posted to the main looper during startup before the panel is returned.
        ShadowLooper.idleMainLooper();
        return panel;
    }

    public FlashControlService service() {
        return controller.get();
    }

    public boolean torch() {
        try {
            return shadowOf(app.getSystemService(CameraManager.class)).getTorchMode(CAMERA_ID);
        } catch (NullPointerException neverSet) {
            return false;
        }
    }

    public Notification notification() {
        // This is the last notification passed to startForeground. It is null if the service never
        // went to the foreground, and then view() throws.
        return shadowOf(service()).getLastForegroundNotification();
    }

    public View view() {
        // apply inflates a new view tree with no parent on each call, so nothing read or clicked
        // is kept between calls.
        return notification().contentView.apply(app, null);
    }

    /** Each image of the notification by its id's name, as the name of the drawable it shows. */
    public Map<String, String> images() {
        View view = view();
        Map<String, String> images = new LinkedHashMap<>();
        for (String name : IMAGES) {
            // Because the map is a LinkedHashMap, keys come out in IMAGES order with flashlight_bg
            // last, so a test comparing the whole map sees a fixed order.
            images.put(name, image(view, "notify_img_" + name));
        }
        images.put("flashlight_bg", image(view, "notify_flashlight_bg"));
        return images;
    }

    private String image(View root, String id) {
        // The id is looked up by name. If the layout lacks it, findViewById gives null and the
        // next line throws.
        ImageView image = root.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
        // Both INVISIBLE and GONE count as hidden.
        if (image.getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        int res = shadowOf(image.getDrawable()).getCreatedFromResId();
        // A resource id of 0 means the drawable was not created from a resource and gives ?. Any
        // other id gives the drawable's entry name.
        return res == 0 ? "?" : app.getResources().getResourceEntryName(res);
    }

    /** Taps an item (first ... fifth, screen, camera) and runs the looper past the toggle delay. */
    public void tap(String item) {
        View view = view();
        // The item is found by the id notify_item_<item> in a freshly inflated tree. performClick
        // fires whatever the RemoteViews attached to that view.
        view.findViewById(app.getResources().getIdentifier("notify_item_" + item, "id", app.getPackageName()))
                .performClick();
        // Moves the main looper clock 200 ms ahead, so work posted with a delay up to that span
        // runs before the broadcasts.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        announceSystemState();
    }

    /** What the system broadcasts once Wi-Fi or Bluetooth has changed. */
    public void announceSystemState() {
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, app.getSystemService(WifiManager.class).getWifiState()));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Lets any receivers registered for these actions run before the call returns.
        ShadowLooper.idleMainLooper();
    }
}
