/* Small working replacement for the nabinbhandari permissions helper (not served here). */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    /** Called when every asked permission is held. */
    public abstract void onGranted();
}
