package com.daltarel.flashlight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app as Android starts it, with Robolectric as the host, and prints what the
 * notification shows. -Dtap=third,first taps those items in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() {
        NotificationPanel panel = NotificationPanel.start();
        print("started", panel);
        String taps = System.getProperty("tap", "");
        for (String item : taps.split(",")) {
            if (!item.trim().isEmpty()) {
                panel.tap(item.trim());
                print("tapped " + item.trim(), panel);
            }
        }
    }

    private static void print(String step, NotificationPanel panel) {
        System.out.println(step + ": notification " + panel.images() + ", torch " + (panel.torch() ? "on" : "off"));
    }
}
