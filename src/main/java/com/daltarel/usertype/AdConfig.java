package com.daltarel.usertype;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.daltarel.ads.device.DeviceInfo;
import com.daltarel.usertype.jw.IpLocator;
import com.ox.component.ComponentContext;
import com.ox.component.utils.DebugUtils;

/**
 * The ads' configuration: the user type that the checker finds, and the debug settings.
 */
public class AdConfig {
    public static final AdConfig INSTANCE = new AdConfig();
    public static final DebugConfig debugConfig = new DebugConfig();
    public static final Checker checker = new Checker();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    /** Runs the checker off the main thread and reports the user type. */
    public void start() {
        new Thread(new FlagInitTask(), "FlagInitTask").start();
        IpLocator.get().locate(new UserTypeReporter(this, DeviceInfo.getInstance().getDevicesType()));
    }

    public boolean isLogEnabled() {
        return DebugUtils.isDebug() || debugConfig.isEnabled();
    }

    /** 0 until the checker has run, then 1 for a user with a SIM card, 2 for one without. */
    public int getUserType() {
        boolean[] result = checker.result;
        return result == null ? 0 : (result[0] ? 1 : 2);
    }

    /**
     * Debug settings in the "ad_debug" preferences: when enabled, a source's switch can be forced
     * with "true" or "false" under its name, and "allowed" decides whether ads load at all.
     */
    public static class DebugConfig {
        private SharedPreferences preferences() {
            return ComponentContext.getContext().getSharedPreferences("ad_debug", Context.MODE_PRIVATE);
        }

        public boolean isEnabled() {
            Context context = ComponentContext.getContext();
            return context != null && preferences().getBoolean("enabled", false);
        }

        public String getSwitch(String adSourceName) {
            return preferences().getString(adSourceName, null);
        }

        public boolean isAllowed() {
            return preferences().getBoolean("allowed", true);
        }
    }

    public static class Checker {
        public volatile boolean[] result;

        /** Whether the device has a SIM card ready. */
        public boolean check(Context context) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
    }
}
