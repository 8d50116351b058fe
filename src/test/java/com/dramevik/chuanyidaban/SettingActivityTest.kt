/*
 * Checks SettingActivity's items by clicking them and reading the intents that Robolectric records
 * as started. The version text is read straight from the layout binding.
 */
package com.dramevik.chuanyidaban

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import com.dramevik.chuanyidaban.ui.activity.NewWindow
import com.dramevik.chuanyidaban.ui.activity.SettingActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 6: the settings screen. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    private val binding = activity.binding

    @Test
    fun itemsOpenThePoliciesAndTheVersionShows() {
        assertEquals("4.0", binding.version.text)
        for ((item, url, title) in listOf(
            Triple(binding.s1, "http://www.app-host.example/chuanyi/yinsi.html", "隐私政策"),
            Triple(binding.s2, "http://www.app-host.example/chuanyi/yonghu.html", "用户协议")
        )) {
            // Each item must start NewWindow with its page's url and title extras.
            item.performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(NewWindow::class.java.name, started.component!!.className)
            assertEquals(url, started.getStringExtra("url"))
            assertEquals(title, started.getStringExtra("title"))
        }
        binding.back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theQqContactOpensQqOrSaysItIsMissing() {
        // checkActivities makes startActivity throw when no activity resolves; the contact item
        // answers that case with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        binding.s3.performClick()
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        val qq = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(qq)
            // DEFAULT is needed for an implicit VIEW start to match this filter; the scheme
            // matches the chat URI.
            addIntentFilterForActivity(qq, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("mqqwpa")
            })
        }
        binding.s3.performClick()
        // Once an activity takes the scheme, the click starts a VIEW intent whose data is the chat
        // URI.
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"), shadowOf(activity).nextStartedActivity.data)
    }
}
