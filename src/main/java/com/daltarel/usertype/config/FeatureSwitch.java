package com.daltarel.usertype.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ox.component.ComponentContext;
import com.umeng.statistics.StatisticsUtils;

/**
 * Remote feature switches, kept in the "feature_switch" preferences under their number: a switch
 * is off unless set, and its tag is the number unless one is set under "tag_" and the number.
 */
public class FeatureSwitch {

    private static SharedPreferences preferences() {
        return ComponentContext.getContext().getSharedPreferences("feature_switch", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(int id) {
        return preferences().getBoolean(String.valueOf(id), false);
    }

    public static String getTag(int id) {
        return preferences().getString("tag_" + id, String.valueOf(id));
    }

    public static void record(Context context, String key, String tag) {
        StatisticsUtils.statisics("switch", key, new String[]{"tag", tag});
    }
}
