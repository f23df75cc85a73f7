package com.cj.showshow.Camera;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Permission checks for the camera screens.
 */
public class PermissionUtils {

    public static boolean permissionChecking(Activity activity, String sPermission) {
        return ContextCompat.checkSelfPermission(activity, sPermission) == PackageManager.PERMISSION_GRANTED;
    }
}
