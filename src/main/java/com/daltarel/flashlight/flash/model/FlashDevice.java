/*
 * setTorch looks up the camera id on its first call and caches it, so later calls go straight to
 * setTorchMode; failures are only logged.
 */
package com.daltarel.flashlight.flash.model;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

/**
 * Drives the torch of the first camera that has a flash.
 */
public class FlashDevice {
    private static final String TAG = "FlashDevice";

    private final CameraManager cameraManager;
    /**
     * null until a camera with a flash is found; if none is found, each call searches again.
     */
    private String cameraId;

    FlashDevice(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public void setTorch(boolean on) {
        try {
            if (cameraId == null) {
                for (String id : cameraManager.getCameraIdList()) {
                    // FLASH_INFO_AVAILABLE can be null, so it is compared with Boolean.TRUE.equals
                    // rather than unboxed.
                    Boolean flash = cameraManager.getCameraCharacteristics(id)
                            .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (Boolean.TRUE.equals(flash)) {
                        cameraId = id;
                        break;
                    }
                }
            }
            if (cameraId == null) {
                Log.w(TAG, "setTorch: no camera with a flash");
                return;
            }
            cameraManager.setTorchMode(cameraId, on);
        } catch (CameraAccessException | IllegalArgumentException e) {
            // Access and id errors are logged and swallowed, so callers get no signal that the
            // torch did not change.
            Log.e(TAG, "setTorch: " + e);
        }
    }
}
