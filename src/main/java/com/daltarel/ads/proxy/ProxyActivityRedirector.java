/*
 * Rewrites the target of an Intent. When its class name is one of two proxy names and ProxySwitch
 * is disabled, the intent is pointed at the matching target class in the same package. Every other
 * intent, including those with a switched-on proxy, is returned unchanged. The intent passed in is
 * changed in place and returned.
 */
package com.daltarel.ads.proxy;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.daltarel.ads.ProxySwitch;
import com.daltarel.util.StringCodec;

import java.util.ArrayList;
import java.util.List;

public class ProxyActivityRedirector {

    private static final String PROXY_A_CLASS = StringCodec.decode("");
    private static final String PROXY_A_TARGET = StringCodec.decode("");

    private static final String PROXY_B_CLASS = StringCodec.decode("");
    private static final String PROXY_B_TARGET = StringCodec.decode("");

    /**
     * Filled in the static block so one contains call tests both proxy names.
     */
    private static final List<String> PROXY_CLASSES = new ArrayList<>();
    static {
        PROXY_CLASSES.add(PROXY_A_CLASS);
        PROXY_CLASSES.add(PROXY_B_CLASS);
    }

    public static Intent redirectIntent (Intent intent) {
        ComponentName componentName = intent.getComponent();
        // An intent with no component passes through untouched.
        if (componentName != null && PROXY_CLASSES.contains(componentName.getClassName())) {

            ComponentName newComponentName = null;
            // Redirection happens only while the switch is off; when it is on, matching intents
            // keep their proxy class.
            if (!ProxySwitch.getInstance().isEnabled()) {
                if (TextUtils.equals(PROXY_A_CLASS, componentName.getClassName())) {
                    // Only the class is replaced; the package name comes from the original
                    // component.
                    newComponentName = new ComponentName(componentName.getPackageName(), PROXY_A_TARGET);
                    intent.setComponent(newComponentName);
                } else if (TextUtils.equals(PROXY_B_CLASS, componentName.getClassName())) {
                    newComponentName = new ComponentName(componentName.getPackageName(), PROXY_B_TARGET);
                    intent.setComponent(newComponentName);
                }
                if (newComponentName != null) {
                    // The log joins the old and new class names with nothing between them, under
                    // the "tests" tag.
                    Log.v("tests", "proxy activity from " + componentName.getClassName() + "" + newComponentName.getClassName());
                }
            }

        }
        return intent;
    }

}
