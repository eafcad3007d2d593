/*
 * Reports a permission request's outcome, names each refused permission, and opens this app's own
 * system details page so refused permissions can be turned on by hand.
 */
package com.brabevik.core.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 权限申请结果：全部同意走 onSuccess，否则 failed 带上被拒绝的权限，permanentRefused 为不再询问
 */
interface PermissionListener {
    fun onSuccess()
    fun failed(permission: List<ResponsePermission>, permanentRefused: Boolean)
}

/**
 * 一个被拒绝的权限
 */
class ResponsePermission(val name: String)

object PermissionSetting {
    /**
     * 打开本应用的系统设置页，让用户手动开启权限
     */
    @JvmStatic
    fun gotoSystemSetting(activity: Activity) {
        // The "package" URI with this app's package name selects its own details page, not the
        // general settings list.
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}
