/*
 * Stand-in for the analytics service's client (com.umeng.statistics.StatisticsUtils), which can't
 * be had here. It records each event in the log under the tag "Statistics", where a run can read
 * it, and sends nothing.
 */
package com.umeng.statistics;

import android.util.Log;

import java.util.Arrays;

public class StatisticsUtils {
    public static final String TAG = "Statistics";

    public static void statisics(String category, String name, String[] values) {
        Log.i(TAG, category + " " + name + " " + Arrays.toString(values));
    }
}
