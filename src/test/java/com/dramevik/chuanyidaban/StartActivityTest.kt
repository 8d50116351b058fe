/*
 * Launches whatever activity the launcher intent resolves to, with a LocalServer answering its
 * http fetch from reply. The tests check the fetched dress address and the consent popup's buttons
 * and links. Constants.dress_url is a shared global that the launch may overwrite, so its value is
 * saved at construction and put back after each test.
 */
package com.dramevik.chuanyidaban

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView

import com.dramevik.chuanyidaban.ext.Constants
import com.dramevik.chuanyidaban.ext.SPUtils
import com.dramevik.chuanyidaban.ui.activity.MainActivity
import com.dramevik.chuanyidaban.ui.activity.NewWindow

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 1: launch from the launcher intent and the privacy consent. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private val dressUrl = Constants.dress_url
    /**
     * Read on each request, so a test sets it before launching; left empty, it gives an empty
     * body.
     */
    private var reply = ""
    private val server = LocalServer { reply.toByteArray() }

    @After
    fun restore() {
        server.close()
        Constants.dress_url = dressUrl
    }

    /** Starts the activity that the launcher intent resolves to, as the launcher does. */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits resolution to this app's own launcher activity.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<Activity>
        return Robolectric.buildActivity(cls, intent.setClassName(app, info.name)).setup().get()
    }

    /**
     * Idles the main looper every 20 ms until condition holds or 5 seconds pass; it does not fail
     * on timeout, the asserts after it do.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun firstLaunchFetchesTheDressPageAndAsksForConsent() {
        // The surrounding spaces and newline must be trimmed: the stored address is the reply
        // without them.
        reply = " http://www.shop.example/index.php?r=/dress \n"
        val activity = launch()
        waitFor { Constants.dress_url != dressUrl }
        assertEquals(listOf("http://www.app-host.example/chuanyi/shouye.html"), server.requests)
        assertEquals("http://www.shop.example/index.php?r=/dress", Constants.dress_url)

        val dialog = ShadowDialog.getLatestDialog()
        val desc = dialog.findViewById<TextView>(R.id.desc).text
        println("Launched ${activity.javaClass.simpleName}; dialog shows: $desc")
        // Back must leave the popup open and store no consent.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        assertFalse(SPUtils.getBoolean("agree0", false))
    }

    @Test
    fun aReplyThatIsNoAddressIsIgnored() {
        reply = "<html>busy</html>"
        launch()
        // After the request arrives, ten more idle rounds give any posted update time to run
        // before the unchanged address is checked.
        waitFor { server.requests.isNotEmpty() }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(dressUrl, Constants.dress_url)
    }

    @Test
    fun agreeStoresConsentAndOpensMain() {
        val activity = launch()
        // Here reply is empty. Agreeing must store consent, start MainActivity, dismiss the popup
        // and finish the launcher activity.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.agree).performClick()
        assertTrue(SPUtils.getBoolean("agree0", false))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelClosesTheApp() {
        val activity = launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancel).performClick()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(SPUtils.getBoolean("agree0", false))
    }

    @Test
    fun policyLinksOpenPrivately() {
        val activity = launch()
        val desc = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.desc)
        val text = desc.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Spans come back in text order, so index 1 is the privacy policy link.
        assertEquals(listOf("《用户协议》", "《隐私政策》"), spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        spans[1].onClick(desc)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NewWindow::class.java.name, started.component!!.className)
        assertEquals("http://www.app-host.example/chuanyi/yinsi.html", started.getStringExtra("url"))
        assertEquals("隐私政策", started.getStringExtra("title"))
        assertTrue(started.getBooleanExtra("private", false))
    }

    @Test
    fun laterLaunchGoesStraightToMain() {
        // With consent already stored, the launch skips the popup and forwards to MainActivity.
        SPUtils.put("agree0", true)
        val activity = launch()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(activity.isFinishing)
    }
}
