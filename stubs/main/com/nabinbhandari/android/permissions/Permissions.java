/* Small working replacement for the nabinbhandari permissions helper (not served here). */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {
    public static final int REQUEST_CODE = 6739;

    public static class Options {
    }

    /**
     * Calls handler.onGranted() at once when every permission is held; otherwise asks for the
     * missing ones (from an Activity), and the caller checks again on its next attempt.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
                }
                return;
            }
        }
        handler.onGranted();
    }
}
