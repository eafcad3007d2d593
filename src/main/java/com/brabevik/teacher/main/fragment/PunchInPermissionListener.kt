/*
 * Handles the result of a permission request for punch-in: success opens WebActivity on the clock
 * page for the cached teacher id, titled with the PUNCH_IN string, and a refusal either goes
 * through the fragment's openPunchIn or opens the system settings screen.
 */
package com.brabevik.teacher.main.fragment

import android.content.Intent
import com.brabevik.core.permission.PermissionListener
import com.brabevik.core.permission.PermissionSetting
import com.brabevik.core.permission.ResponsePermission
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.entity.TeachBean
import com.brabevik.teacher.main.WebActivity

class PunchInPermissionListener (private val fragment: TeachFragment) : PermissionListener {
    override fun onSuccess() {
        fragment.startActivity(
            Intent(fragment.requireActivity(), WebActivity::class.java)
                .putExtra("url", "https://clock.example?teacherId=${AppCach.teacherID}#/teacher")
                .putExtra("title", fragment.getString(TeachBean.PUNCH_IN.strId))

        )
    }

    override fun failed(permission: List<ResponsePermission>, permanentRefused: Boolean) {
        // When the refusal is not permanent, openPunchIn starts the same page that onSuccess
        // opens.
        if (!permanentRefused) {
            fragment.openPunchIn()
        } else {
            PermissionSetting.gotoSystemSetting(fragment.requireActivity())
        }
    }
}
