/*
 * Runs a foreground service that owns the flashlight presenter and keeps a notification of
 * quick-toggle buttons in step with the flash and with Wi-Fi, mobile data, Bluetooth and
 * auto-rotate state. Requests arrive three ways: start intents from the static helpers, EventBus
 * events handled by the @Subscribe methods, and broadcasts caught by the inner
 * FlashActionReceiver, most of which are fired by the notification's own buttons. Flash state
 * changes go from the presenter into onFlashStateChanged and on to a FlashStateDispatcher, and
 * onFlashStateEvent redraws the flash icon and holds or releases a partial wake lock. The single
 * notification object is shared by every icon updater, and each of them re-posts it with
 * startForeground. onCreate must register everything before any event or broadcast arrives, and
 * onDestroy undoes it.
 */
package com.daltarel.flashlight.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.ox.component.ComponentContext;
import com.daltarel.flashlight.R;
import com.daltarel.flashlight.app.AppApplication;
import com.daltarel.flashlight.event.CameraHoldEvent;
import com.daltarel.flashlight.event.FlashControlEvent;
import com.daltarel.flashlight.event.FlashEventFactory;
import com.daltarel.flashlight.event.FlashForceEvent;
import com.daltarel.flashlight.event.FlashForceStopEvent;
import com.daltarel.flashlight.event.FlashPeriodEvent;
import com.daltarel.flashlight.event.FlashQueryEvent;
import com.daltarel.flashlight.event.FlashStateEvent;
import com.daltarel.flashlight.flash.model.FlashConfig;
import com.daltarel.flashlight.flash.model.FlashDeviceFactory;
import com.daltarel.flashlight.flash.presenter.FlashContract;
import com.daltarel.flashlight.flash.presenter.FlashLightPresenter;
import com.daltarel.flashlight.flash.presenter.dispatch.FlashStateDispatcher;
import com.daltarel.flashlight.settings.SettingsManager;
import com.daltarel.flashlight.tools.switches.AutoRotateController;
import com.daltarel.flashlight.tools.switches.BluetoothController;
import com.daltarel.flashlight.ui.FlashlightActivity;
import com.daltarel.flashlight.ui.cleanup.CleanupActivity;
import com.daltarel.flashlight.utils.ActivityUtils;
import com.daltarel.flashlight.utils.DataConnectionManager;
import com.daltarel.flashlight.utils.NetworkStateListener;
import com.daltarel.flashlight.utils.NetworkUtils;
import com.daltarel.flashlight.utils.ScreenWakeHelper;
import com.daltarel.flashlight.utils.SharedPrefs;
import com.daltarel.flashlight.utils.ToastUtils;
import com.daltarel.umeng.Analytics;
import com.daltarel.usertype.config.FeatureSwitch;
import com.daltarel.usertype.launcher.ToolLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;

/**
 * Service that controls the flash light and keeps the notification
 * in sync with it.
 *
 * Provides flash start/stop/query public APIs to be used by other components.
 */
public class FlashControlService extends
    Service implements //接受闪光灯变更的事件，并更新notification显示
        FlashContract.StateView, NetworkStateListener {
    /**
     * Static, so the strategy saved before a timed flash run outlives this service instance for as
     * long as the process lives; a strategy-0 period event posts it back so the earlier mode can
     * be restored.
     */
    private static int                 lastStrategy = 0;

    /**
     * Reads and switches the Bluetooth adapter for the notification's Bluetooth button and icon.
     */
    private BluetoothController bluetoothController;
    /**
     * Created in onCreate after the receiver and EventBus registration, so handlers that arrive
     * earlier find it null and either log or throw depending on the handler.
     */
    private FlashLightPresenter flashPresenter;
    public  long                                pendingPeriod   = -1;
    private SettingsManager                     settings;
    /**
     * Receives every state the presenter reports through onFlashStateChanged and query results
     * from sendFlashState; it is stopped and nulled in onDestroy.
     */
    private FlashStateDispatcher stateDispatcher;


    /**
     * Registered in registerActions and unregistered in onDestroy; handles both the notification
     * button actions and system broadcasts.
     */
    private FlashActionReceiver stateReceiver;

    // notification variable
    private Notification      notification;
    /**
     * Reports data connection changes back to this service through updateDataIcon, since the
     * service is set as its listener in onCreate.
     */
    private DataConnectionManager dataConnectionManager;
    private AutoRotateController autoRotateController;

    // use to observe the change of the auto-rotate setting
    private ScreenRotationObserver rotationObserver;

    // ウェイクロック
    private PowerManager.WakeLock wakeLock;
    /**
     * Fetched at the end of onCreate; acquireWakeLock depends on it, so the flash must not report
     * an on state before onCreate finishes.
     */
    private PowerManager          powerManager;

    // service start
    public static void startFlashService(Context context) {
        // On Android O and later a service started with startForegroundService must call
        // startForeground quickly, which onCreate does with a placeholder notification before
        // anything else can fail.
        Intent intent = new Intent(context, FlashControlService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    // service stop
    public static void stopFlashService(Context context) {
        // Stopping the service runs onDestroy, which also turns the presenter down and releases
        // any wake lock held while the flash was on.
        Intent intent = new Intent(context, FlashControlService.class);
        context.stopService(intent);
    }

    /**
     * Asks the running or newly started service to publish the current flash state; onStartCommand
     * routes this action to sendFlashState. A null context is ignored.
     */
    public static void queryFlashState(Context context) {
        if (context != null) {
            Intent queryIntent = new Intent(context, FlashControlService.class);
            queryIntent.setAction("com.brightest.flashlight.plusled.flashlight.query.state");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(queryIntent);
            } else {
                context.startService(queryIntent);
            }
        }
    }

    /**
     * Shows or removes the notification through onStartCommand and updateForeground; true rebuilds
     * it only if it was removed, false drops it and leaves the foreground state.
     */
    public static void dismissNotification(Context context, boolean needNotify) {
        Intent intent = new Intent(context, FlashControlService.class);
        intent.setAction("com.brightest.flashlight.plusled.flashlight.dismiss_notify");
        intent.putExtra("NOTIFICATION", needNotify);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients talk to the service through start intents, broadcasts
        // and EventBus events.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate:");

        // Settings are needed before showNotification, which checks whether the notification is
        // enabled.
        settings = SettingsManager.getInstance();
        dataConnectionManager = new DataConnectionManager(getBaseContext());
        dataConnectionManager.setListener(this); // set the listener for datamanager

        // bluetooth controller
        bluetoothController = new BluetoothController();
        autoRotateController = new AutoRotateController();


        // Watches the system auto-rotate setting, with descendant URIs included, so the rotation
        // icon follows changes made outside the notification too.
        rotationObserver = new ScreenRotationObserver();
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                true,
                rotationObserver);

        // On O and later the channel must exist before startForeground, and this first placeholder
        // notification satisfies the foreground deadline even when the user has turned the app's
        // notification off; it uses a hash of the class name as its id, separate from
        // NOTIFICATION_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            // notification
            startForeground(this.getClass().getSimpleName().hashCode(), createNotification());
        }

        // 注册接收消息
        EventBus.getDefault().register(this);

        // The receiver must exist before registerActions hands it to registerReceiver.
        initStateReceiver();
        registerActions();
        // Builds the real notification and replaces the foreground notification with it, but only
        // when notifications are enabled in the settings.
        showNotification();

        // The dispatcher is started before the presenter so the presenter's first state report has
        // somewhere to go.
        stateDispatcher = new FlashStateDispatcher(this);
        stateDispatcher.start();
        flashPresenter = new FlashLightPresenter(FlashDeviceFactory.create(this), this);
        flashPresenter.start();
        powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
    }

    private boolean isNotificationEnabled() {
        return settings.isNotificationEnabled();
    }

    private void showNotification() {
        // When disabled, notification stays null, so every later icon update through
        // setNotificationImage and the flash on and off handlers skips drawing.
        if (!isNotificationEnabled()) return;
        // Only the on images are set here; when Wi-Fi or data is off the layout's default images
        // stay until a broadcast or listener callback updates them.
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notify_page);
        // checks the current state for the toggle button
        if (isWifiConnected()) {
            views.setImageViewResource(R.id.notify_img_first, R.drawable.notification_icon_wifi_on);
        }
        if (isMobileDataEnabled()) {
            views.setImageViewResource(R.id.notify_img_second, R.drawable.notification_icon_netword_on);
        }

        // Each button fires an app-local broadcast that FlashActionReceiver handles; the third
        // item is the flash toggle.
        bindClickIntent(views, R.id.notify_item_first, "com.brightest.flashlight.plusled.flashlight.change.wifi");
        bindClickIntent(views, R.id.notify_item_second, "com.brightest.flashlight.plusled.flashlight.change.dataflow");
        bindClickIntent(views, R.id.notify_item_third, "com.brightest.flashlight.plusled.flashlight.notify.on.off");
        bindClickIntent(views, R.id.notify_item_screen, "com.brightest.flashlight.plusled.flashlight.notify.screenrotation");
        bindClickIntent(views, R.id.notify_item_fourth, "com.brightest.flashlight.plusled.flashlight.change.bluetooth");

        // Feature switch 2512 picks the fifth slot: when off it opens the cleanup screen and the
        // camera item is hidden, when on the camera item is wired and the fifth image is hidden.
        if (!FeatureSwitch.isEnabled(2512)) {
            bindClickIntent(views, R.id.notify_item_fifth, "com.brightest.flashlight.plusled.flashlight.notify.speedup");
            views.setViewVisibility(R.id.notify_item_camera, View.GONE);
        } else {
            // camera item
            bindClickIntent(views, R.id.notify_item_camera, "com.brightest.flashlight.plusled.flashlight.notify.camera");
            views.setViewVisibility(R.id.notify_img_fifth, View.GONE);
        }

        // Both branches build the same notification; only the O and later branch attaches the
        // channel created in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new android.support.v7.app.NotificationCompat.Builder(getApplicationContext())
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setContent(views)
                    .setTicker(getResources().getString(R.string.noti_on))
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX).build();
        } else {
            notification = new android.support.v7.app.NotificationCompat.Builder(getApplicationContext()).setContent(views)
                    .setTicker(getResources().getString(R.string.noti_on))
                    .setSmallIcon(getNotificationIcon())
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX).build();
        }

        // FLAG_NO_CLEAR keeps the user from clearing the notification while the service runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // The bluetooth and rotation icons are set on the new notification's views.
        updateBluetoothIcon();
        updateRotateIcon();
        // Reposting under NOTIFICATION_ID replaces the placeholder shown in onCreate as the
        // foreground notification.
        startForeground(NOTIFICATION_ID, notification);

        Analytics.onEvent("display");
    }

    private void bindClickIntent(RemoteViews views, int resId, String action) {
        // Limiting the intent to this package keeps the click broadcast inside the app so it
        // reaches the registered receiver.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        // All buttons use request code 0, yet each gets its own PendingIntent because intents with
        // different actions do not match; FLAG_UPDATE_CURRENT reuses any existing one for the same
        // action.
        views.setOnClickPendingIntent(
                resId,
                PendingIntent.getBroadcast(
                        FlashControlService.this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }

    // This returns the notification icon that the notification uses
    private int getNotificationIcon() {
        // From Lollipop on the status bar icon is drawn white-only, so a dedicated status bar
        // image is used; older versions show the launcher image.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.status_bar_icon_flashlight : R.drawable.ic_launcher_120_120;
    }

    private void initStateReceiver() {
        stateReceiver = new FlashActionReceiver();
    }

    private void registerActions() {
        // Every action the receiver's switch acts on must be added here, and actions fired from
        // the notification buttons must match the strings passed to bindClickIntent.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.on.off");
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.notify.on.off");
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.blink");
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.screen");
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.app.home");
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.query.state");
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.notify.screenrotation");
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.force.stop");

        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.dismiss_notify");

        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.change.bluetooth");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.change.dataflow"); // 数据操作
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.notify.speedup"); // 打开清理加速
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.notify.camera"); // 打开相机

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 监听网络状态变化
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);    // 监听飞行模式
        intentFilter.addAction("com.brightest.flashlight.plusled.flashlight.change.wifi"); // 打开Wi-Fi
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); // 监听wifi网络状态变化

        intentFilter.addAction(Intent.ACTION_USER_PRESENT); // 手机解锁

        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        // On Tiramisu and later a receiver registered at runtime must declare whether it is
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // only this app and the system may deliver
            registerReceiver(stateReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateReceiver, intentFilter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: ");
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "com.brightest.flashlight.plusled.flashlight.query.state":
                    sendFlashState();
                    break;
                case "com.brightest.flashlight.plusled.flashlight.dismiss_notify":
                    // A missing extra counts as true, so the notification is shown again.
                    updateForeground(intent.getBooleanExtra(
                            "NOTIFICATION", true));
                    break;
                default:
                    Log.w(TAG, "onStartCommand: unknown action name of " + action);
                    break;
            }
        }
        // The value from super decides how the system restarts the service after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    // Update the UI with the state of the flashlight when it turns on/off
    @Override
    public void onFlashStateChanged(FlashContract.FlashState state) {
        // The dispatcher is recreated on demand because onDestroy nulls it and the presenter can
        // still report a state afterwards.
        if (stateDispatcher != null) {
            stateDispatcher.dispatch(state);
        } else {
            stateDispatcher = new FlashStateDispatcher(this);
            stateDispatcher.start();
            stateDispatcher.dispatch(state);
        }
    }

    // 闪光灯事件处理
    public void onFlashStateEvent(FlashStateEvent event) {
        // Events with none of the three flags set change nothing; on or blinking count as lit, so
        // only an event that is off and neither on nor blinking shows the off state.
        if (event.off || event.on || event.blinking) {
            if (!event.on && !event.blinking) {
                showFlashOffNotification();
            } else {
                showFlashOnNotification();
            }
        }
    }

    private void showFlashOffNotification() {
        // The wake lock held while the flash is lit is released first.
        releaseWakeLock();
        AppApplication.getInstance().setFlashOn(false);
        // The flash flag and the wake lock are updated even when the notification is disabled or
        // dismissed. Only the notification views are skipped.
        if (!isNotificationEnabled() || notification == null) return;
        // update the UI to flashlight off
        // toggles the main image
        notification.contentView.setImageViewResource(
                R.id.notify_flashlight_bg, R.drawable.notification_icon_bg_off);
        notification.contentView.setImageViewResource(
                R.id.notify_img_third, R.drawable.notification_icon_light_off);
        // Re-posting the same notification pushes the changed RemoteViews to the status bar.
        startForeground(NOTIFICATION_ID, notification);
    }

    private void showFlashOnNotification() {
        // A partial wake lock keeps the CPU running while the flash is lit, so timed or blinking
        // modes continue with the screen off.
        acquireWakeLock();
        AppApplication.getInstance().setFlashOn(true);
        if (!isNotificationEnabled() || notification == null) return;
        // update the UI to flashlight on
        // toggles the main image
        notification.contentView.setImageViewResource(
                R.id.notify_flashlight_bg, R.drawable.notification_item_bg_flashlight);
        notification.contentView.setImageViewResource(
                R.id.notify_img_third, R.drawable.notification_icon_light_on);
        startForeground(NOTIFICATION_ID, notification);
    }

    private boolean isFlashInActiveMode() {
        // True only for a steady, lit flash using strategy 0; for example a steady lit flash with
        // strategy 2 returns false.
        FlashContract.FlashState state = flashPresenter.getState();
        FlashConfig.Options config = flashPresenter.getConfig();
        return state.type == FlashContract.FlashState.TYPE_STEADY
                && state.on
                && config.getStrategy() == 0
                ;
    }

    private void acquireWakeLock() {
        // ウェイクロックがnullの場合は作成
        if (wakeLock == null) {
            // Created once and reused; releaseWakeLock nulls it after a release, so the next
            // acquire creates a new one.
            wakeLock = powerManager.newWakeLock(
                    PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK,
                    "PowerChangedReciever");
        }

        // ウェイクロックを取得
        if (!wakeLock.isHeld()) {
            // Checking isHeld first prevents stacking acquires when several on events arrive in a
            // row.
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock == null) return;

        // The lock is released and nulled only if it is held; a lock that exists but is not held
        // stays for reuse.
        if (wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Subscribe
    public void onFlashControllerEvent(FlashControlEvent event) {
        // Events can arrive before onCreate creates the presenter, so a missing presenter only
        // logs here.
        if (flashPresenter == null) {
            Log.w(TAG, "onFlashControllerEvent: FlashLightPresenter null!!");
            return;
        }
        // An open request replaces the presenter config with the event's strategy; otherwise the
        // current flash is toggled.
        if (event.open) {
            // open
            FlashConfig.Options config = new FlashConfig.Options();
            config.setStrategy(event.strategy);
            flashPresenter.setConfig(config);
        } else {
            // toggle
            flashPresenter.toggle();
        }
    }

    @Subscribe
    public void onFlashControllerWithPeriodEvent(FlashPeriodEvent event) {
        if (flashPresenter == null) {
            Log.e(TAG, "onFlashControllerWithPeriodEvent: FlashLightPresenter null!!");
            return;
        }
        // A steady lit flash with strategy 0 is left alone, so timed requests never cut into a
        // flash the user switched on directly.
        if (isFlashInActiveMode()) {
            return;
        }

        // Strategy 0 ends a timed run: it posts a new period event carrying the saved lastStrategy
        // so the earlier mode can be picked up, then switches the flash off. Negative strategies
        // do nothing.
        if (event.strategy == 0) {
            EventBus.getDefault().post(FlashEventFactory.createPeriodEvent(true, lastStrategy));
            flashPresenter.turnOff();
        } else if (event.strategy > 0) {
            // For example, with strategy 3 and duration 5000 arriving while the flash is off:
            // lastStrategy gets the presenter's current strategy, the config becomes strategy 3
            // lasting 5000, and toggle lights it.
            if (flashPresenter.isOn())
                flashPresenter.turnOff();
            // remember the current strategy before switching to the new one
            lastStrategy = flashPresenter.getStrategy();
            // open
            FlashConfig.Options config = new FlashConfig.Options();
            config.setStrategy(event.strategy);
            config.setDuration(event.duration);
            flashPresenter.setConfig(config);
            flashPresenter.toggle();
        }
    }

    @Subscribe
    public void onFlashForceStopEvent(FlashForceStopEvent event) {
        // Unlike the control events, the force events throw when the presenter is missing instead
        // of logging.
        if (flashPresenter == null) {
            throw new IllegalStateException("FlashLightPresenter null!!");
        }
        // Setting a null config before turning off matches the force-stop broadcast in
        // FlashActionReceiver.
        flashPresenter.setConfig(null);
        flashPresenter.turnOff();
    }

    @Subscribe
    public void onFlashForceEvent(FlashForceEvent event) {
        if (flashPresenter == null) {
            throw new IllegalStateException("FlashLightPresenter null!!");
        }
        if (event.start) {
            // start flash with latest config
            flashPresenter.setConfig(null);
            // Checking isOn first keeps a start request from toggling an already lit flash off.
            if(!flashPresenter.isOn()) {
                flashPresenter.toggle();
            }
        } else {
            // stop flash
            flashPresenter.turnOff();
        }
    }

    // require flash state event
    @Subscribe
    public void onFlashStateQueryEvent(FlashQueryEvent event) {
        if (flashPresenter == null) {
            throw new IllegalStateException("FlashLightPresenter null!!");
        }
        // Unlike sendFlashState, this posts the state straight onto EventBus instead of going
        // through the dispatcher, and posts nothing when the state is null.
        FlashContract.FlashState state = flashPresenter.getState();
        if (state != null) {
            EventBus.getDefault().post(new FlashStateEvent(state));
        }
    }

    @Subscribe
    public void onCameraHoldEvent(CameraHoldEvent event) {
        if (flashPresenter == null) {
            throw new IllegalStateException("FlashLightPresenter null!!");
        }
        // The hold flag is passed straight to the presenter.
        flashPresenter.setCameraHold(event.hold);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy:");
        // EventBus is unregistered first so no event reaches a presenter that is about to be
        // destroyed.
        EventBus.getDefault().unregister(this);
        // Removes a notification toggle still waiting in its 100 ms delay so it cannot run after
        // the presenter is destroyed.
        handler.removeCallbacks(toggleTask);

        if (stateReceiver != null)
            unregisterReceiver(stateReceiver);
        if (rotationObserver != null) {
            getContentResolver().unregisterContentObserver(rotationObserver);
        }

        if (stateDispatcher != null) {
            stateDispatcher.stop();
            stateDispatcher = null;
        }
        if (flashPresenter != null) {
            flashPresenter.destroy();
        }
        // Releasing last covers a flash that was still lit when the service stopped, since no off
        // event will arrive to release it.
        releaseWakeLock();
    }

    @Override
    public void updateDataIcon(boolean connected) {
        if (connected) {
            setNotificationImage(R.id.notify_img_second, R.drawable.notification_icon_netword_on);
        } else {
            setNotificationImage(R.id.notify_img_second, R.drawable.notification_icon_netword_off);
        }
    }

    private static final String TAG = "FlashControlService";

    /**
     * The real notification's id; every re-post uses it, so each update replaces one notification
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 4617;

    /**
     * Created when the service object is built, so it posts to the thread that creates the
     * service.
     */
    private Handler handler = new Handler();

    /**
     * One shared instance is posted by scheduleToggle and removed in onDestroy.
     */
    private class ToggleTask implements Runnable {
        boolean enabled;

        public void setEnabled(boolean enable) {
            enabled = enable;
        }

        @Override
        public void run() {
            if (flashPresenter == null) {
                Log.w(TAG, "PendingIntentReceiver#onReceive: null FlashLightPresenter!!!");
                return;
            }

            // Before lighting an off flash it posts a toggle event and resets the config to
            // strategy 0, so the notification button always gives a steady light; when the flash
            // is lit it wakes the screen before toggling it off.
            if (!flashPresenter.isOn()) {
                EventBus.getDefault().post(FlashEventFactory.createToggleEvent());
                flashPresenter.setConfig(new FlashConfig.Options(0));
            } else {
                ScreenWakeHelper.wakeUp(ComponentContext.getContext());
            }
            flashPresenter.toggle();
        }
    }

    private ToggleTask toggleTask = new ToggleTask();

    private void scheduleToggle(long millis, boolean on) {
        // Removing any pending run before posting means several taps within 100 ms collapse into
        // one toggle.
        toggleTask.setEnabled(on);
        handler.removeCallbacks(toggleTask);
        handler.postDelayed(toggleTask, millis);
        Analytics.onEvent("flash");
    }

    // notification action receiver
    class FlashActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The switch covers notification actions and system broadcasts alike.
            switch (intent.getAction()) {
                case "com.brightest.flashlight.plusled.flashlight.notify.on.off":
                    // get intent extras, if not have extra default is true
                    if (intent.getExtras() == null
                            || intent.getExtras() != null
                            && intent.getExtras().getBoolean("EXTRA_IS_NEED_STATISTIC", true)) {
                        // 下拉通知栏点击数统计点击
                        countSwitchClick();
                    }

                    // The toggle runs after a 100 ms delay, going through ToggleTask instead of
                    // toggling right away.
                    scheduleToggle(100, false);
                    break;
                case "com.brightest.flashlight.plusled.flashlight.on.off": {
                    if (flashPresenter != null) {
                        flashPresenter.toggle();
                    } else {
                        Log.w("FlashNoti$Receiver", "PendingIntentReceiver#onReceive: null FlashLightPresenter!!!");
                    }
                }
                break;
                case "com.brightest.flashlight.plusled.flashlight.blink": {
                    if (flashPresenter != null) {
                        // LEVEL defaults to 0, the same strategy the other handlers use for a
                        // plain steady light.
                        int level = intent.getIntExtra("LEVEL", 0);
                        flashPresenter.setConfig(new FlashConfig.Options(level));
                    } else {
                        Log.w("FlashNoti$Receiver", "PendingIntentReceiver#onReceive: null FlashLightPresenter!!!");
                    }
                }
                break;
                case "com.brightest.flashlight.plusled.flashlight.screen": {
                    // A lit flash is reset to strategy 0 and toggled before the screen-light tab
                    // opens; the flashlight page opens in either case.
                    if (flashPresenter != null && flashPresenter.isOn()) {
                        flashPresenter.setConfig(new FlashConfig.Options(0));
                        flashPresenter.toggle();
                    } else {
                        Log.w("FlashNoti$Receiver", "PendingIntentReceiver#onReceive: null FlashLightPresenter!!!");
                    }
                    openFlashlightPage(context, 2);
                }
                break;
                case "com.brightest.flashlight.plusled.flashlight.app.home":
                    openFlashlightPage(context, 0);
                break;
                case "com.brightest.flashlight.plusled.flashlight.query.state":
                    sendFlashState();
                break;
                case "com.brightest.flashlight.plusled.flashlight.force.stop":
                    if (flashPresenter == null) {
                        throw new IllegalStateException("FlashLightPresenter null!!");
                    }
                    flashPresenter.setConfig(null);
                    flashPresenter.turnOff();
                break;
                case "com.brightest.flashlight.plusled.flashlight.change.dataflow":
                    // Without a SIM only a toast is shown; from Lollipop on the data settings
                    // screen opens instead of switching data directly, and the icon shows the
                    // opening image until a change is reported back.
                    if (dataConnectionManager.hasSimCard()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            DataConnectionManager.openDataSettings(getBaseContext());
                        } else {
                            dataConnectionManager.toggleMobileData();
                        }
                        setNotificationImage(R.id.notify_img_second, R.drawable.notification_icon_netword_opening);
                    } else {
                        // The toast is posted to the main thread 200 ms later.
                        AppApplication.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(getApplicationContext(), R.string.no_sim_card);
                            }
                        }, 200L);
                    }

                    try {
                        // The status bar is collapsed so the opened screen or toast is visible;
                        // any failure there is only printed.
                        ActivityUtils.collapseStatusBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 统计打开 4G
                    Analytics.onEvent("4g");
                break;
                case Intent.ACTION_AIRPLANE_MODE_CHANGED:
                    // A missing state extra is treated as airplane mode on, which shows the data
                    // icon as off.
                    boolean airplaneOn = intent.getBooleanExtra("state", true);

                    if (airplaneOn) {
                        setNotificationImage(R.id.notify_img_second, R.drawable.notification_icon_netword_off);
                    } else {
                        // When airplane mode ends the icon goes back to on only if data is enabled
                        // and a SIM is present; otherwise the current image stays.
                        if (isMobileDataEnabled() && dataConnectionManager.hasSimCard()) {
                            setNotificationImage(R.id.notify_img_second, R.drawable.notification_icon_netword_on);
                        }
                    }
                break;
                case "com.brightest.flashlight.plusled.flashlight.notify.screen":
                    openFlashlightActivity();
                break;
                case "com.brightest.flashlight.plusled.flashlight.open.clock":
                    openClock();
                break;
                case "com.brightest.flashlight.plusled.flashlight.notify.speedup":
                    openCleanup();
                break;
                case "com.brightest.flashlight.plusled.flashlight.change.wifi":
                    toggleWifi();
                break;
                case "com.brightest.flashlight.plusled.flashlight.change.bluetooth": {
                    toggleBluetooth();
                    break;
                }
                case "com.brightest.flashlight.plusled.flashlight.notify.screenrotation":
                    toggleAutoRotate();
                break;
                case "com.brightest.flashlight.plusled.flashlight.notify.camera":
                    openCamera();
                break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // A missing extra reads as disabled, and only WIFI_STATE_ENABLED shows the on
                    // icon, so enabling, disabling and unknown states all show off here, unlike
                    // isWifiConnected, which also treats enabling as on.
                    int wifiStateValue = intent.getIntExtra(
                            WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                    boolean on = false;
                    switch (wifiStateValue) {
                        case WifiManager.WIFI_STATE_ENABLED:
                            on = true;
                            break;
                    }
                    updateWifiIcon(on);
                break;

                case Intent.ACTION_SCREEN_OFF:
                    // Screen changes are passed on as EventBus screen events.
                    EventBus.getDefault().post(FlashEventFactory.createScreenEvent(false));
                break;
                case Intent.ACTION_SCREEN_ON:
                    EventBus.getDefault().post(FlashEventFactory.createScreenEvent(true));
                break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // This broadcast replaces the opening image set by toggleBluetooth with the
                    // adapter's real state.
                    updateBluetoothIcon();
                break;
            }
        }
    }

    private void openFlashlightActivity() {
        // Opens the flashlight screen with tab index 2, the same tab the screen-light broadcast
        // opens; NEW_TASK is needed because a service is not an activity context.
        Intent intent = FlashlightActivity.createIntent(getBaseContext(), 2, 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        try {
            ActivityUtils.collapseStatusBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openClock() {
    }

    private void openCleanup() {
        // Opens the cleanup screen, then collapses the status bar and reports the event.
        startActivity(CleanupActivity.createIntent(getApplicationContext()));

        try {
            ActivityUtils.collapseStatusBar();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 打开加速界面上报
        Analytics.onEvent("clean");
    }

    // update the icon of wifi
    private void updateWifiIcon(boolean on) {
        if (on) {
            setNotificationImage(R.id.notify_img_first, R.drawable.notification_icon_wifi_on);
        } else {
            setNotificationImage(R.id.notify_img_first, R.drawable.notification_icon_wifi_off);
        }
    }

    private void toggleWifi() {
        // fall back to the wifi settings when the state cannot be switched directly
        if (!NetworkUtils.setWifiEnabled(this, !NetworkUtils.isWifiEnabled(this))) {
            NetworkUtils.openWifiSettings(this);
        }

        // 打开 Wi-Fi 网络上报
        Analytics.onEvent("wifi");
    }

    private void toggleBluetooth() {
        if (bluetoothController != null)
            bluetoothController.setEnabled(!bluetoothController.isEnabled());
        // The opening image is shown at once and stays until ACTION_STATE_CHANGED triggers
        // updateBluetoothIcon.
        setNotificationImage(R.id.notify_img_fifth, R.drawable.notification_icon_bluetooth_opening);

        // 日常打开蓝牙次数
        Analytics.onEvent("bluetooth");
    }

    private void updateBluetoothIcon() {

        // Turning on is checked first, so a switch in progress shows the opening image rather than
        // on or off.
        if (bluetoothController.isTurningOn()) {
            setNotificationImage(R.id.notify_img_fifth, R.drawable.notification_icon_bluetooth_opening);
        } else if (bluetoothController.isEnabled()) {
            setNotificationImage(R.id.notify_img_fifth, R.drawable.notification_icon_bluetooth_on);
        } else {
            setNotificationImage(R.id.notify_img_fifth, R.drawable.notification_icon_bluetooth_off);
        }
    }

    private void toggleAutoRotate() {
        // The icon is redrawn right away from the controller; the rotation observer also redraws
        // it when the setting change lands.
        if (autoRotateController != null)
            autoRotateController.setEnabled(!autoRotateController.isEnabled());

        updateRotateIcon();

        // 日常打开自动转屏上报
        Analytics.onEvent("rotate");
    }

    private void updateRotateIcon() {
        // Enabled auto-rotate shows the rotate image and disabled shows the portrait image.
        if (autoRotateController.isEnabled()) {
            setNotificationImage(R.id.notify_img_fourth, R.drawable.notification_icon_auto_rotate);
        } else {
            setNotificationImage(R.id.notify_img_fourth, R.drawable.notification_icon_portrait);
        }
    }

    // Observes the auto-rotate setting and refreshes its notification icon
    class ScreenRotationObserver extends ContentObserver {
        public ScreenRotationObserver() {
            // The Handler belongs to the thread that creates the observer, onCreate's thread, so
            // onChange runs there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateRotateIcon();
        }
    }

    private void openCamera() {
        // Records the tool launch under the tag of feature switch 2512, the switch that showed the
        // camera button, before launching.
        FeatureSwitch.record(this, "notify_tool", FeatureSwitch.getTag(2512));
        ToolLauncher.launch(ComponentContext.getContext());

        // 打开相机
        Analytics.onEvent("camera");
    }

    private void sendFlashState() {
        if (flashPresenter != null) {
            FlashContract.FlashState state = flashPresenter.getState();
            FlashStateEvent event = new FlashStateEvent(state);
            // Sent through the dispatcher with the flag true rather than posted directly; this
            // needs stateDispatcher to be non-null, which holds from onCreate until onDestroy.
            stateDispatcher.dispatch(event, true);
        } else {
            Log.w(TAG, "PendingIntentReceiver#onReceive: null FlashLightPresenter!!!");
        }
    }

    private void setNotificationImage(int resId, int imageResId) {
        // Does nothing while the notification is missing, which covers notifications switched off
        // in settings and a notification removed through updateForeground.
        if (notification != null && notification.contentView != null) {
            notification.contentView.setImageViewResource(resId, imageResId);
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    private boolean isWifiConnected() {
        int state = NetworkUtils.getWifiState(this);
        // Enabling counts as connected, so the icon turns on as soon as Wi-Fi starts coming up.
        return (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING);
    }

    private boolean isMobileDataEnabled() {
        // Needs both a data state of 1 and a SIM card.
        return (dataConnectionManager.getDataState() == 1 && dataConnectionManager.hasSimCard());
    }

    private void countSwitchClick() {
        // Counts only clicks made while the flash is lit, that is clicks that will turn it off,
        // and adds one to the stored counter each time.
        if (flashPresenter != null && flashPresenter.isOn()) {
            // 仅下拉栏点击关闭闪光灯时统计
                int count = SharedPrefs.get("DEFAULT_SP_FILE")
                    .getInt("CLICK_SWITCH_BUTTON_ON", 0);
                SharedPrefs.get("DEFAULT_SP_FILE")
                    .putInt("CLICK_SWITCH_BUTTON_ON", ++count);
        }
    }

    private void updateForeground(boolean needNotify) {
        // Showing again only rebuilds a notification that was removed; removing nulls the field
        // first so later icon updates skip it, then stopForeground(true) takes the notification
        // down.
        if (needNotify) {
            if (notification == null) {
                showNotification();
            }
        } else {
            if (notification != null) {
                notification = null;
                stopForeground(true);
            }
        }
    }

    private void openFlashlightPage(Context context, int tabIndex) {
        // Opens the flashlight activity at the given tab from a broadcast context, so NEW_TASK is
        // required, then collapses the status bar.
        Intent intent = FlashlightActivity.createIntent(context, tabIndex, 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        try {
            ActivityUtils.collapseStatusBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String NOTIFICATION_CHANNEL_ID = "LedFlash";

    /**
     * Builds the empty placeholder used to satisfy the foreground start in onCreate; its priority
     * field is lowered through reflection, and any failure there leaves the default priority in
     * place.
     */
    private static Notification createNotification() {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(ComponentContext.getContext(), NOTIFICATION_CHANNEL_ID);
        } else {
             builder = new NotificationCompat.Builder(ComponentContext.getContext());
        }
        Notification notification = builder.build();
        try {
            Field field = notification.getClass().getField("priority");
            field.setInt(notification, NotificationCompat.PRIORITY_MIN);
        } catch (Exception ignore) {
        }
        return notification;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Low importance makes the channel silent, so frequent re-posts of the notification make
        // no sound.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                "Led Flash Notifications",
                NotificationManager.IMPORTANCE_LOW);

        NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
    }
}
