/*
 * Holds the runtime permissions the app checks as singletons that carry their Manifest names. It
 * also picks the one that reading images needs on the running Android version.
 */
package co.belvirex.commonandroid.sealeds

import android.Manifest
import android.os.Build

/**
 * A runtime permission; [type] is its Manifest name.
 */
sealed class Permission(val type: String) {
    object Camera : Permission(Manifest.permission.CAMERA)
    object RecordAudio : Permission(Manifest.permission.RECORD_AUDIO)
    object Location : Permission(Manifest.permission.ACCESS_FINE_LOCATION)
    object ReadContacts : Permission(Manifest.permission.READ_CONTACTS)
    /**
     * READ_MEDIA_IMAGES exists from Android 13 (API 33).
     */
    object ReadMediaImages : Permission(Manifest.permission.READ_MEDIA_IMAGES)
    object ReadExternalStorage : Permission(Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * A runtime permission only from Android 13 on.
     */
    object PostNotifications : Permission(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * imagePermission is a getter, so the version is read on each use.
     */
    companion object {
        /**
         * The permission that reading the user's images needs on this Android version.
         */
        val imagePermission: Permission
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ReadMediaImages else ReadExternalStorage
    }
}
