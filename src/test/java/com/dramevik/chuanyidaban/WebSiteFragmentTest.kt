/*
 * Robolectric tests of the web tabs in the main screen. Each test builds a fresh MainActivity,
 * finds a tab's WebSiteFragment by its URL, and drives that fragment's WebView by calling the
 * clients recorded on its shadow directly, as a WebView would. Activities that get started are
 * read back from the activity's shadow queue one at a time, so nextStartedUrl gives null once
 * nothing more was started. JUnit makes a new instance for each test, so each test gets its own
 * activity, and close tears it down afterwards in pause, stop, destroy order.
 */
package com.dramevik.chuanyidaban

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar

import com.dramevik.chuanyidaban.ext.Constants
import com.dramevik.chuanyidaban.ui.activity.MainActivity
import com.dramevik.chuanyidaban.ui.activity.NewWindow
import com.dramevik.chuanyidaban.ui.fragment.WebSiteFragment

import java.net.URLEncoder

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4: a web tab's page in the main screen. */
@RunWith(RobolectricTestRunner::class)
class WebSiteFragmentTest {
    /**
     * setup() takes the activity through create, start and resume, so the tabs' fragments and
     * their WebViews exist before a test reads them.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    /**
     * single fails the test when no fragment, or more than one, holds this URL, so each tab URL
     * must belong to exactly one WebSiteFragment.
     */
    private fun page(url: String) = activity.supportFragmentManager.fragments
        .filterIsInstance<WebSiteFragment>().single { it.getUrl() == url }

    private fun webView(url: String): WebView = page(url).getWebView()!!

    /**
     * nextStartedActivity removes the oldest started intent not yet read; this asserts that it
     * targets NewWindow and returns its url extra, or null when nothing was started.
     */
    private fun nextStartedUrl() = shadowOf(activity).nextStartedActivity?.let {
        assertEquals(NewWindow::class.java.name, it.component!!.className)
        it.getStringExtra("url")
    }

    @Test
    fun aTabLoadsWhenFirstShownAndOpensLinksInNewWindows() {
        val lama = webView(Constants.lama_url)
        // Nothing is loaded before the tab is shown; the click on the category item in the nav
        // view is what makes the fragment load its URL.
        assertNull(shadowOf(lama).lastLoadedUrl)
        activity.binding.navView.findViewById<View>(R.id.ic_baseline_category).performClick()
        assertEquals(Constants.lama_url, shadowOf(lama).lastLoadedUrl)

        val client = shadowOf(lama).webViewClient
        // true means the WebView must not load the shop link itself, and NewWindow is started with
        // that same URL instead.
        assertTrue(client.shouldOverrideUrlLoading(lama, request("http://www.shop.example/index.php?r=p/d&id=7")))
        assertEquals("http://www.shop.example/index.php?r=p/d&id=7", nextStartedUrl())
    }

    @Test
    fun theSpinnerHidesPastHalfAndTheDressPageRevealsTheContent() {
        val dress = webView(Constants.dress_url)
        val spinner = page(Constants.dress_url).requireView().findViewWithTag<ProgressBar>("PROGRESS_TAG")
        val chrome = shadowOf(dress).webChromeClient!!
        // Progress 50 keeps the spinner and 51 hides it, so the cut-off is strictly above half;
        // the activity's container is still INVISIBLE at 51 and VISIBLE again by 99.
        chrome.onProgressChanged(dress, 50)
        assertEquals(View.VISIBLE, spinner.visibility)
        chrome.onProgressChanged(dress, 51)
        assertEquals(View.GONE, spinner.visibility)
        assertEquals(View.INVISIBLE, activity.binding.container.visibility)
        chrome.onProgressChanged(dress, 99)
        assertEquals(View.VISIBLE, activity.binding.container.visibility)
    }

    @Test
    fun shopLinksInsideTheDressAndNinePointNinePagesOpenAsTheirRulesSay() {
        val detail = "http://www.shop.example/index.php?r=p/d&id=9&from=detail"
        // Builds a log-collector request whose url parameter carries the percent-encoded target,
        // so the fragment has to decode it to get the detail URL back.
        val logged = { target: String -> "http://logcoll.example/log?url=${URLEncoder.encode(target, "UTF-8")}&title=x" }

        val dress = webView(Constants.dress_url)
        // With canGoBack true, opening the detail target must also make the dress page go back
        // exactly once, as goBackInvocations checks below.
        shadowOf(dress).setCanGoBack(true)
        // A log request without a url parameter, and one that carries the search URL, start
        // nothing; only the detail target opens NewWindow.
        shadowOf(dress).webViewClient.onLoadResource(dress, "http://logcoll.example/log?a=1&title=x&imgurl=y")
        assertNull(nextStartedUrl())
        shadowOf(dress).webViewClient.onLoadResource(dress, logged(Constants.search_id_url_1))
        assertNull(nextStartedUrl())
        shadowOf(dress).webViewClient.onLoadResource(dress, logged(detail))
        assertEquals(detail, nextStartedUrl())
        assertEquals(1, shadowOf(dress).goBackInvocations)

        val npoint9 = webView(Constants.npoint9)
        shadowOf(npoint9).webViewClient.onLoadResource(npoint9, "http://logcoll.example/log?a=1&title=x&imgurl=y")
        // On the npoint9 page a logged index_url starts nothing, while the same detail target
        // still opens NewWindow.
        shadowOf(npoint9).webViewClient.onLoadResource(npoint9, logged(Constants.index_url))
        assertNull(nextStartedUrl())
        shadowOf(npoint9).webViewClient.onLoadResource(npoint9, logged(detail))
        assertEquals(detail, nextStartedUrl())
    }

    @Test
    fun aMainFrameErrorShowsTheErrorPageUntilRefreshed() {
        val dress = webView(Constants.dress_url)
        val container = page(Constants.dress_url).binding.container
        val client = shadowOf(dress).webViewClient
        // Neither a sub-frame error nor a main-frame ERROR_UNKNOWN (-1) shows the error layout;
        // only the main-frame ERROR_HOST_LOOKUP (-2) below inflates it into the fragment's
        // container.
        client.onReceivedError(dress, request(Constants.dress_url, mainFrame = false), error(-2))
        client.onReceivedError(dress, request(Constants.dress_url), error(-1))
        assertNull(container.findViewById(R.id.refresh))

        client.onReceivedError(dress, request(Constants.dress_url), error(-2))
        val refresh = container.findViewById<View>(R.id.refresh)
        assertEquals(View.VISIBLE, (refresh.parent as View).visibility)
        // Clicking refresh hides the error layout and reloads the WebView exactly once.
        refresh.performClick()
        assertEquals(View.GONE, (refresh.parent as View).visibility)
        assertEquals(1, shadowOf(dress).reloadInvocations)
    }
}
