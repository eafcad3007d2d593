package com.brabevik.teacher.login

import android.app.Dialog
import com.brabevik.teacher.AppTest
import com.brabevik.teacher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class EntryTest : AppTest() {

    @Test
    fun firstLaunchAsksConsentThenCountsDownToTheGuide() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.tv_sure).performClick()
        waitUntil(6000) { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(GuideActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
