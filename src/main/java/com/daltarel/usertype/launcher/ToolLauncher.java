/*
 * Starts the device's still-image camera app from the given context, with a new-task flag so a
 * context that is not an activity can also start it.
 */
package com.daltarel.usertype.launcher;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class ToolLauncher {

    /** Opens the camera. */
    public static void launch(Context context) {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
