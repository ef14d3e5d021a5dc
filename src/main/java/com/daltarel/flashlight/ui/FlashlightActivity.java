/*
 * Also offers an intent builder that carries which tab to open and where the launch came from.
 */
package com.daltarel.flashlight.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltarel.flashlight.service.FlashControlService;

/**
 * The launcher screen: it starts the flash service.
 */
public class FlashlightActivity extends Activity {
    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_FROM = "from";

    /**
     * tab and from are stored as ints, so readers must use getIntExtra with the same keys.
     */
    public static Intent createIntent(Context context, int tab, int from) {
        Intent intent = new Intent(context, FlashlightActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, rotation included, so it can be called many times.
        FlashControlService.startFlashService(this);
    }
}
