/*
 * Runs the platform permission checks for one Activity, taking a Permission instead of a Manifest
 * string.
 */
package co.belvirex.commonandroid.helpers

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.belvirex.commonandroid.sealeds.Permission

/**
 * Answers permission questions for one Activity.
 */
class PermissionCheckerWrapper(private val activity: Activity) {

    /**
     * Only reads the current grant state through ContextCompat and requests nothing; it is true
     * only for PERMISSION_GRANTED.
     */
    fun isPermissionAllowed(permission: Permission): Boolean =
        ContextCompat.checkSelfPermission(activity, permission.type) == PackageManager.PERMISSION_GRANTED

    /**
     * True when the user denied the permission before and the rationale should be shown.
     */
    fun shouldAskRationale(permission: Permission): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.type)
}
