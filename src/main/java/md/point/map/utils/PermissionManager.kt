/*
 * Wraps the runtime permission flow around one fixed request code. requestPermissionIfNeeded
 * returns true at once when the permission is already granted; otherwise it starts a request and
 * returns false. The activity must then forward its result callback to onRequestPermissionsResult,
 * which reports whether the first permission was granted.
 */
package md.point.map.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionManager {

    /**
     * This code lets onRequestPermissionsResult ignore results that belong to other requests.
     */
    private const val REQUEST_PERMISSION_CODE = 1204

    fun requestPermissionIfNeeded(activity: Activity,context: Context , permission: String): Boolean {
        val isAlreadyGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        if (isAlreadyGranted) return true

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_PERMISSION_CODE)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_PERMISSION_CODE)
        }
        // False means the answer is pending, not denied, because the result arrives later.
        return false
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, activity: Activity): Boolean {
        return if (requestCode == REQUEST_PERMISSION_CODE) {
            when {
                // An empty result happens when the request was interrupted.
                grantResults.isEmpty() -> false
                // Only the first entry is checked, since this object asks for a single permission.
                grantResults[0] == PackageManager.PERMISSION_GRANTED -> true
                else -> {
                    val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])
                    onPermissionDenied(shouldShowRationale)
                    false
                }
            }
        } else {
            false
        }
    }

    fun onPermissionDenied(shouldRequestPermissionRationale: Boolean) {
    }
}
