package com.ox.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceUtils {

    /** The country of the SIM, else of the mobile network, in upper case; empty when neither is known. */
    public static String getLocalCountry(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = telephony.getNetworkCountryIso();
        }
        return country == null ? "" : country.toUpperCase(Locale.ENGLISH);
    }
}
