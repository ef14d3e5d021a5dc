/*
 * Turns an AdMob load error code into the short text that error reports use, with an "admob:"
 * prefix on every result.
 */
package com.daltarel.ads.admob;

import com.google.android.gms.ads.AdRequest;

/**
 * Names AdMob's load error codes for the error reports.
 */
class AdMobErrorMapper {

    static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "admob:internal_error";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "admob:invalid_request";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "admob:network_error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "admob:no_fill";
            // Any other code keeps its number, so code 9 gives "admob:9".
            default:
                return "admob:" + errorCode;
        }
    }
}
