package com.cyvonia.fp.android.phone.base.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Permissions by their app-op numbers: 0 coarse location, 1 fine location, 26 camera, 27 record
 * audio.
 */
public class PermissionUtil {

	public static boolean checkOp(Context context, int op) {
		String permission = op == 0 ? Manifest.permission.ACCESS_COARSE_LOCATION
				: op == 1 ? Manifest.permission.ACCESS_FINE_LOCATION
				: op == 26 ? Manifest.permission.CAMERA
				: op == 27 ? Manifest.permission.RECORD_AUDIO : null;
		return permission != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Opens this app's page of the phone's settings, where its permissions are granted. */
	public static void gotoMiuiPermission(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
