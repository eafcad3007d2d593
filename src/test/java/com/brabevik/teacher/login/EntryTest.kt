/*
 * Tests the splash screen's first-launch consent dialog under Robolectric. One test accepts the
 * dialog and waits for the countdown to start the guide screen. The other taps each clickable span
 * in the consent text, then cancels. Both read the dialog Robolectric saw shown last, so they
 * depend on the splash screen showing it during setup().
 */
package com.brabevik.teacher.login

import android.app.Dialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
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
        // The guide starts after a delay, so the test polls until some start is recorded instead
        // of checking at once.
        waitUntil(6000) { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(GuideActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun consentLinksOpenTheTermsAndCancelCloses() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val content = dialog.findViewById<TextView>(R.id.tv_content)
        // Each span's click starts a screen at once. Reading nextStartedActivity right after the
        // click pairs that start with its span, in span order.
        val pages = (content.text as Spanned).getSpans(0, content.length(), ClickableSpan::class.java).map {
            it.onClick(content)
            shadowOf(splash).nextStartedActivity.getStringExtra("url")
        }
        assertEquals(listOf("http://docs.example/apk/protocol2021.html", "http://docs.example/apk/privacy2021.html"), pages)
        dialog.findViewById<android.view.View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }
}
