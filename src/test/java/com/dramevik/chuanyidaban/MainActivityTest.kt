/*
 * Drives a fully set-up MainActivity under Robolectric. Each test clicks bottom navigation items,
 * the search button or back, then checks the pager page, title, padding and started intents.
 * Time-based behaviour is checked by advancing the main looper's clock with idleFor, which also
 * moves SystemClock.uptimeMillis. Every test tears the activity down through its controller.
 */
package com.dramevik.chuanyidaban

import android.os.Looper
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.dramevik.chuanyidaban.adapter.HomeFragmentAdapter
import com.dramevik.chuanyidaban.ext.Constants
import com.dramevik.chuanyidaban.ui.activity.MainActivity
import com.dramevik.chuanyidaban.ui.activity.NewWindow
import com.dramevik.chuanyidaban.ui.activity.SettingActivity
import com.dramevik.chuanyidaban.ui.fragment.ClassificationFragment
import com.dramevik.chuanyidaban.ui.fragment.WebSiteFragment
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar

import java.time.Duration

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Jobs 2 and 3: the main screen's tabs, search and back, and the home tab. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup runs create, start and resume, so binding and the pages exist before any test body.
     */
    private val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val binding = activity.binding

    @After
    fun close() {
        // Runs the remaining lifecycle so each test ends with the activity destroyed.
        controller.pause().stop().destroy()
    }

    private fun select(itemId: Int) {
        // Clicks the menu item's view in the bottom navigation, as a user tap would.
        binding.navView.findViewById<View>(itemId).performClick()
    }

    @Test
    fun eachBottomItemShowsItsPageAndTitle() {
        val statusBar = ImmersionBar.getStatusBarHeight(activity)
        for ((item, page) in listOf(
            R.id.ic_baseline_category to 1, R.id.ic_baseline_crop_square to 2,
            R.id.ic_baseline_question_answer to 3, R.id.ic_baseline_person to 4
        )) {
            select(item)
            assertEquals(page, binding.viewpager.currentItem)
            // page indexes the title list, so position 3 must show "女鞋"; index 0 is never checked
            // here, since home hides the title.
            assertEquals(listOf("首页", "辣妈", "分类", "女鞋", "包包")[page], binding.title.text)
            assertEquals(View.VISIBLE, binding.search.visibility)
            // Pages other than home are padded by the status bar height; home gets 0 below.
            assertEquals(statusBar, binding.container.paddingTop)
        }
        select(R.id.ic_baseline_home)
        assertEquals(0, binding.viewpager.currentItem)
        assertEquals(View.GONE, binding.title.visibility)
        assertEquals(View.GONE, binding.search.visibility)
        assertEquals(0, binding.container.paddingTop)
    }

    @Test
    fun contentShowsAfterTwoSeconds() {
        // At 1900 ms the content is still hidden; 100 ms more reaches 2000 and it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertEquals(View.INVISIBLE, binding.container.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, binding.container.visibility)
    }

    @Test
    fun searchOpensTheSearchPage() {
        binding.search.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NewWindow::class.java.name, started.component!!.className)
        assertEquals(Constants.search_url, started.getStringExtra("url"))
    }

    @Test
    fun backReturnsHomeThenAsksTwiceBeforeClosing() {
        select(R.id.ic_baseline_person)
        // From a tab other than home, back only returns to home and does not start the exit count.
        activity.onBackPressed()
        assertEquals(R.id.ic_baseline_home, binding.navView.selectedItemId)
        assertEquals(0, binding.viewpager.currentItem)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // 2500 ms exceeds the 2000 ms window, so the next press only toasts again and restarts the
        // count. The press after 1500 ms falls inside it and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeTabShowsItsThreePagesAndOpensSettings() {
        // single fails unless exactly one ClassificationFragment is attached; it holds the tab
        // strip and the inner pager.
        val home = activity.supportFragmentManager.fragments.filterIsInstance<ClassificationFragment>().single()
        val view = home.requireView()
        val tabs = view.findViewById<TabLayout>(R.id.tab)
        assertEquals(listOf("女装", "美妆", "9.9包邮"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val adapter = view.findViewById<ViewPager2>(R.id.pager).adapter as HomeFragmentAdapter
        // createFragment returns the list's own instances, so their urls give the pages in tab
        // order.
        assertEquals(
            listOf(Constants.dress_url, Constants.beauty_url, Constants.npoint9),
            (0 until adapter.itemCount).map { (adapter.createFragment(it) as WebSiteFragment).getUrl() }
        )

        // The same fragment has its own settings and search buttons.
        view.findViewById<View>(R.id.setting).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        view.findViewById<View>(R.id.search).performClick()
        assertEquals(Constants.search_url, shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }
}
