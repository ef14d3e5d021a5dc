/*
 * Sends each event under the "fun" category with no extra parameters.
 */
package com.daltarel.umeng;

import com.umeng.statistics.StatisticsUtils;

/**
 * The app's analytics events.
 */
public class Analytics {

    public static void onEvent(String event) {
        StatisticsUtils.statisics("fun", event, new String[0]);
    }
}
