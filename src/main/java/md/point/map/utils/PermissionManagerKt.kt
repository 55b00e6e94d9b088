/*
 * Declares a file-private request code, visible only within this file.
 */
package md.point.map.utils

private const val REQUEST_PERMISSION_CODE = 1204
