/*
 * Opens NewWindow with different url extras and drives its web view through the client that
 * Robolectric's shadow exposes. Refreshes, registered on the default EventBus for each test,
 * counts the OnRefresh events the windows post. A true result from follow means the window handled
 * the link itself; false lets the web view load it in place.
 */
package com.dramevik.chuanyidaban

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.net.http.SslError
import android.os.Looper
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import com.dramevik.chuanyidaban.ext.Constants
import com.dramevik.chuanyidaban.ext.OnRefresh
import com.dramevik.chuanyidaban.ext.putExtras
import com.dramevik.chuanyidaban.ui.activity.NewWindow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast

/** Counts the OnRefresh events that are posted. */
class Refreshes {
    var count = 0

    @Subscribe
    fun onRefresh(event: OnRefresh) {
        count++
    }
}

/** Job 5: the web window and its link rules. */
@RunWith(RobolectricTestRunner::class)
class NewWindowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The default EventBus is process-wide, so this subscriber must be unregistered after each
     * test or it would keep counting in later ones.
     */
    private val refreshes = Refreshes().also { EventBus.getDefault().register(it) }
    private val detail = "http://www.shop.example/index.php?r=p/d&id=5"

    private val opened = mutableListOf<ActivityController<NewWindow>>()

    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        EventBus.getDefault().unregister(refreshes)
    }

    /**
     * The url extra always comes first; extras such as a title are added after it.
     */
    private fun open(url: String, vararg extras: Pair<String, Any?>): NewWindow = Robolectric.buildActivity(
        NewWindow::class.java, Intent(app, NewWindow::class.java).putExtras("url" to url, *extras)
    ).setup().also { opened += it }.get()

    /**
     * Finds the web view by its tag inside the activity's container.
     */
    private fun NewWindow.webView() = binding.container.findViewWithTag<WebView>("WEBVIEW_TAG")

    private fun NewWindow.title() = binding.container.findViewWithTag<TextView>("2022").text

    /**
     * Asks the installed client whether the window takes over url; the web view itself loads
     * nothing here.
     */
    private fun NewWindow.follow(url: String) =
        shadowOf(webView()).webViewClient.shouldOverrideUrlLoading(webView(), request(url))

    @Test
    fun theTitleBarNamesThePageAndItsArrowGoesBackOrCloses() {
        // With no title extra the title comes from the url; a title extra is shown as given.
        assertEquals("搜索", open(Constants.search_url).title())
        assertEquals("用户协议", open("http://www.app-host.example/chuanyi/yonghu.html", "title" to "用户协议").title())
        val window = open(detail)
        assertEquals("商品详情", window.title())
        assertEquals(detail, shadowOf(window.webView()).lastLoadedUrl)

        // While the page can go back, back steps back in history once and the window stays open;
        // once it cannot, the arrow closes the window.
        shadowOf(window.webView()).setCanGoBack(true)
        window.onBackPressed()
        assertEquals(1, shadowOf(window.webView()).goBackInvocations)
        assertFalse(window.isFinishing)
        shadowOf(window.webView()).setCanGoBack(false)
        val arrow = window.binding.container.findViewWithTag<LinearLayout>("TITLE_TAG").getChildAt(0)
        arrow.performClick()
        assertTrue(window.isFinishing)
    }

    @Test
    fun linksOpenCloseOrStayAsTheirRulesSay() {
        val window = open(Constants.footprint_url)
        // A detail link from another page opens a new window for it instead of loading in place.
        assertTrue(window.follow(detail))
        assertEquals(detail, shadowOf(window).nextStartedActivity.getStringExtra("url"))

        // A login page and an unrelated https page both load in place. An unknown scheme is
        // swallowed without starting anything.
        assertFalse(window.follow(Constants.login_url))
        assertTrue(listOf(Constants.login_url, Constants.login_register_url, Constants.login_return_url,
            Constants.register_url, Constants.retrieve_url).all { it.startsWith("https://") })
        assertFalse(window.follow("https://www.other.example/page"))
        assertTrue(window.follow("weird://open"))
        assertNull(shadowOf(window).nextStartedActivity)
        assertEquals(0, refreshes.count)

        val detailWindow = open(detail)
        // The home page from a detail window posts one refresh but keeps it open; the my page from
        // the footprint window posts another and finishes it.
        assertTrue(detailWindow.follow(Constants.home_url))
        assertFalse(detailWindow.isFinishing)
        assertEquals(1, refreshes.count)
        assertTrue(window.follow(Constants.my_url))
        assertTrue(window.isFinishing)
        assertEquals(2, refreshes.count)
    }

    @Test
    fun taobaoLinksGoToTheTaobaoAppElseTheMarket() {
        val pm = shadowOf(app.packageManager)
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // link rule's fallback is reached.
        shadowOf(app).checkActivities(true)
        val market = ComponentName("com.android.vending", "com.android.vending.Store")
        pm.addActivityIfNotPresent(market)
        pm.addIntentFilterForActivity(market, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
        val window = open(Constants.footprint_url)

        // With no app for the link, the window toasts and opens the store page for the app's
        // package.
        assertTrue(window.follow("tbopen://item.taobao.com/item.htm?id=1"))
        assertEquals("打开失败,请先安装淘宝APP!", ShadowToast.getTextOfLatestToast())
        assertEquals(Uri.parse("market://details?id=com.taobao.taobao"), shadowOf(window).nextStartedActivity.data)

        val taobao = ComponentName("com.taobao.taobao", "com.taobao.browser.BrowserActivity")
        pm.addActivityIfNotPresent(taobao)
        pm.addIntentFilterForActivity(taobao, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })
        // Once an activity takes https, the same link is sent to it with tbopen replaced by https
        // and the rest of the address kept.
        assertTrue(window.follow("tbopen://item.taobao.com/item.htm?id=1"))
        val started = shadowOf(window).nextStartedActivity
        assertEquals("com.taobao.browser.BrowserActivity", started.component!!.className)
        assertEquals(Uri.parse("https://item.taobao.com/item.htm?id=1"), started.data)
    }

    @Test
    fun onRefreshClosesTheAccountPageAndReloadsDetailPages() {
        val account = open(Constants.setuser_url)
        val detailWindow = open(detail)
        // One posted event finishes the account page and reloads a detail page once.
        EventBus.getDefault().post(OnRefresh())
        assertTrue(account.isFinishing)
        assertEquals(1, shadowOf(detailWindow.webView()).reloadInvocations)

        // The count reaching 2 means exactly one further OnRefresh arises across these window
        // lifecycles besides the one posted above.
        Robolectric.buildActivity(
            NewWindow::class.java, Intent(app, NewWindow::class.java).putExtras("url" to Constants.setuser_url)
        ).setup().pause().stop().destroy()
        assertEquals(2, refreshes.count)
    }

    @Test
    fun finishedPagesHideTheirIconsAndSharePagesListenForImages() {
        val window = open(Constants.share_url)
        val webView = window.webView()
        shadowOf(webView).webViewClient.onPageFinished(webView, Constants.share_url)
        // The first queued task loads the script that routes image taps to imagelistener; the
        // remaining ones end with the script that hides elements by class name.
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("window.imagelistener.openImage(this.src)"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("javascript:document.getElementsByClassName"))
    }

    @Test
    fun theSearchPageTitleFollowsTheLoggedAddress() {
        val window = open(Constants.search_url)
        val client = shadowOf(window.webView()).webViewClient
        // A logged resource with detail=1 and a detail url sets the detail title. One without url
        // leaves the title as it is. One whose url is the search-id address switches it back.
        client.onLoadResource(window.webView(), "http://logcoll.ffquan.cn/log?detail=1&url=$detail&title=x")
        assertEquals("商品详情", window.title())
        client.onLoadResource(window.webView(), "http://logcoll.ffquan.cn/log?detail=1&title=x&imgurl=y")
        assertEquals("商品详情", window.title())
        client.onLoadResource(window.webView(), "http://logcoll.ffquan.cn/log?detail=1&url=${Constants.search_id_url_1}&title=x")
        assertEquals("搜索", window.title())
    }

    @Test
    fun anSslErrorCancelsTheLoad() {
        val window = open(detail)
        val handler = Shadow.newInstanceOf(SslErrorHandler::class.java)
        // An SSL error must cancel the load and never proceed.
        shadowOf(window.webView()).webViewClient.onReceivedSslError(
            window.webView(), handler, Shadow.newInstanceOf(SslError::class.java)
        )
        assertTrue(shadowOf(handler).wasCancelCalled())
        assertFalse(shadowOf(handler).wasProceedCalled())
    }
}
