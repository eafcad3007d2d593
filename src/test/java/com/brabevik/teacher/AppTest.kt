package com.brabevik.teacher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brabevik.teacher.login.LoginActivity
import com.brabevik.teacher.utils.SpUtils
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer
import java.time.Duration

/** The app under Robolectric against the school server stand-in, started fresh for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: SchoolServer

    @Before
    fun startServer() {
        server = SchoolServer.start(18080)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until [done] holds, while requests go to the stand-in on other threads. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // 20 ms of the main looper's time a poll: posted work and frames (list rows laid out) run as on a device
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** The stand-in's store, which the tests seed further. */
    fun store() = SchoolServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(server) as JsonObject

    /** Scrolls [list] to its last row (asking for its next page) until [done] holds. */
    fun scrollUntil(list: RecyclerView, done: () -> Boolean) = waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); done() }

    /** What the pull-down gesture ends in: the refresh listener the screen registered. */
    fun pull(v: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(v) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** Runs [block] while the stand-in refuses every session (401, as when a session lapses), then takes them back. */
    fun refusing(block: () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val tokens = SchoolServer::class.java.getDeclaredField("tokens").apply { isAccessible = true }.get(server) as MutableMap<String, String>
        val kept = synchronized(server) { HashMap(tokens).also { tokens.clear() } }
        block()
        synchronized(server) { tokens.putAll(kept) }
    }

    /** Starts the screen [intent] names, as Android does for the activity that asked for it. */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The screen [from] started last, opened. */
    fun <T : Activity> next(from: Activity): T {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return open(shadowOf(from).nextStartedActivity)
    }

    /** Signs in through LoginActivity as a user does and opens the screen it routes to. */
    fun <T : Activity> signIn(account: String, password: String = "123456"): T {
        // else an account that an earlier sign-in stored signs itself in as well, a second later
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).saveString("userAccount", "")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText(account)
        login.findViewById<EditText>(R.id.user_pwd).setText(password)
        login.findViewById<CheckBox>(R.id.record_camera_led).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        return next(login)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Every text shown under [view], in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Taps the text [text] shown under [view] (the first shown), as a user does: the nearest view that takes clicks gets it. */
    fun click(view: View, text: String) {
        waitUntil { find(view, text) != null }
        var v: View = find(view, text)!!
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The window shown last: a dialog or a popup over the screen. */
    fun top(): View = Class.forName("android.view.WindowManagerGlobal").run {
        (getDeclaredField("mViews").apply { isAccessible = true }.get(getMethod("getInstance").invoke(null)) as List<*>).last() as View
    }

    /** Turns the wheels of the dialog shown last to [indexes], in order, and taps its 确定. */
    fun pickWheels(vararg indexes: Int) {
        val root = top()
        fun wheels(v: View): List<android.widget.NumberPicker> = if (v is android.widget.NumberPicker) listOf(v)
            else if (v is ViewGroup) (0 until v.childCount).flatMap { wheels(v.getChildAt(it)) } else emptyList()
        wheels(root).filter { it.visibility == View.VISIBLE }.zip(indexes.toList()).forEach { (wheel, i) -> wheel.value = i }
        click(root, "确定")
    }

    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView -> if (view.text.toString() == text) view else null
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
