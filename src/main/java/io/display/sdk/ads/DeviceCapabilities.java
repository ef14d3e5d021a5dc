/*
 * Static checks of what the device and the app allow, used to answer feature queries. They cover
 * an installed calendar editor, mounted external storage with write permission, fine location
 * permission, and inline playback. Inline playback requires hardware acceleration on every view up
 * to the root and on the window. Both permission checks catch any exception, log it and report
 * false.
 */
package io.display.sdk.ads;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

public class DeviceCapabilities {

	public static boolean hasCalendar(Context context) {
		// The intent asks for an activity that can insert a calendar event, and the device counts
		// as having a calendar if any activity resolves it.
		final Intent onlyCalendarsIntent = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event");
		return canResolveIntent(context, onlyCalendarsIntent);
	}

	public static boolean canStorePicture(Context context) {
		try {
			boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
			// Both conditions must hold: storage is mounted and the write permission is granted.
			return mounted && (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		} catch (Exception e) {
			Log.e("io.display.sdk.mraid", e.getLocalizedMessage(), e);
			return false;
		}
	}

	public static boolean canResolveIntent(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		// Flags 0 means the query is not filtered; an empty list means no app handles the intent.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		return !list.isEmpty();
	}

	public static boolean hasLocationPermission(Context context) {
		try {
			return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
		} catch (Exception ex) {
			Log.e("io.display.sdk.mraid", ex.getLocalizedMessage(), ex);
			return false;
		}
	}

	// Use hardware acceleration. See: android:hardwareAccelerated
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static boolean canPlayInline(Activity activity, View view) {
		// Below HONEYCOMB inline playback is always reported false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Any view in the chain that is not hardware accelerated, or that uses a software
			// layer, makes inline playback impossible.
			if (!view.isHardwareAccelerated() || hasFlag(view.getLayerType(), View.LAYER_TYPE_SOFTWARE)) {
				return false;
			}

			// Recurse into parent
			if (view.getParent() instanceof View) {
				// Walks up through the parents until one is not a View, then falls through to the
				// window check.
				return canPlayInline(activity, (View) view.getParent());
			}

			// We are the root view
			Window window = activity.getWindow();
			if (window != null) {
				WindowManager.LayoutParams attributes = window.getAttributes();
				// The window must also carry the hardware acceleration flag, and a missing window
				// counts as no.
				if ((attributes.flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0)
					return false;
			} else {
				return false;
			}

			return true;
		}
		return false;
	}

	public static boolean hasFlag(int flags, int flag) {
		// True if any bit of flag is set in flags; for example, flags 0b011 with flag 0b010 gives
		// true.
		return (flags & flag) != 0;
	}
}
