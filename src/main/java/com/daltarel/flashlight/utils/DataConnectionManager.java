/*
 * Wraps TelephonyManager: the constructor registers a phone state listener for data connection
 * changes, which forwards whether data is connected to whatever NetworkStateListener is set at
 * that moment.
 */
package com.daltarel.flashlight.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Mobile data: its state, the SIM, and a listener told when the data connection changes.
 */
public class DataConnectionManager {
    private final TelephonyManager telephonyManager;
    /**
     * May be null or replaced at any time; changes that arrive while it is null are dropped.
     */
    private NetworkStateListener listener;

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onDataConnectionStateChanged(int state) {
            if (listener != null) {
                // Only DATA_CONNECTED counts as connected; connecting, suspended and disconnected
                // all report false.
                listener.updateDataIcon(state == TelephonyManager.DATA_CONNECTED);
            }
        }
    };

    public DataConnectionManager(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    public boolean hasSimCard() {
        // Only a ready SIM counts; an absent, locked or not yet loaded SIM gives false.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** 1 while mobile data is on, 0 otherwise. */
    public int getDataState() {
        return telephonyManager.isDataEnabled() ? 1 : 0;
    }

    @SuppressWarnings("MissingPermission")
    public void toggleMobileData() {
        // Flips whatever state isDataEnabled reports at the time of the call.
        telephonyManager.setDataEnabled(!telephonyManager.isDataEnabled());
    }

    public static void openDataSettings(Context context) {
        // Opens the roaming settings page, with a new task because the context may not be an
        // activity.
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
