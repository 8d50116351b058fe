/*
 * Sets up a share page window with a LocalServer answering every http fetch, then calls the page's
 * image interface directly. Each test picks a share item in the popup that appears. It then checks
 * the download, the cached file and the ACTION_SEND intent.
 */
package com.dramevik.chuanyidaban

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView

import com.dramevik.chuanyidaban.ext.Constants
import com.dramevik.chuanyidaban.ext.putExtras
import com.dramevik.chuanyidaban.ui.activity.NewWindow
import com.dramevik.chuanyidaban.web.AndroidInterface

import java.io.File

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 7: sharing an image tapped on the share page. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * Arbitrary bytes the server returns for any path; the cached file must match them byte for
     * byte.
     */
    private val image = byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70)
    /**
     * Created before the window, so the proxy properties are in place before any fetch.
     */
    private val server = LocalServer { image }
    private val app = RuntimeEnvironment.getApplication()
    private val controller = Robolectric.buildActivity(
        NewWindow::class.java, Intent(app, NewWindow::class.java).putExtras("url" to Constants.share_url)
    ).setup()
    private val window = controller.get()

    @After
    fun close() {
        controller.pause().stop().destroy()
        server.close()
    }

    /** Taps an image on the page: the page's script calls the "imagelistener" interface. */
    private fun tapImageAndChoose(item: Int) {
        val webView = window.binding.container.findViewWithTag<WebView>("WEBVIEW_TAG")
        (shadowOf(webView).getJavascriptInterface("imagelistener") as AndroidInterface)
            .openImage("http://img.shop.example/goods/1.jpg")
        // The popup is the latest dialog; its share items are found by id.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(item).performClick()
        // share dismisses the popup first, before any install check or download.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun weChatFriendsGetTheServedImage() {
        // Registering the package is what lets the install check pass.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        tapImageAndChoose(R.id.share_wechat)
        // The download runs on its own thread and then posts to the main looper. So the test
        // sleeps and idles the looper for up to 5 seconds, until an intent is started.
        val end = System.currentTimeMillis() + 5000
        var sent: Intent? = null
        while (sent == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            sent = shadowOf(window).nextStartedActivity
        }
        assertEquals(listOf("/goods/1.jpg"), server.requests.map { Uri.parse(it).path })
        assertEquals(Intent.ACTION_SEND, sent!!.action)
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.component!!.className)
        val stream = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI uses the FileProvider authority built from the package name plus
        // .fileprovider.
        assertEquals("content://com.dramevik.chuanyidaban.fileprovider/share/image", stream.toString())
        assertArrayEquals(image, File(app.cacheDir, "share/image").readBytes())
    }

    @Test
    fun qqNeedsQqInstalled() {
        tapImageAndChoose(R.id.share_qq)
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(window).nextStartedActivity)
        // share returns before starting its thread, so the server sees no request.
        assertEquals(emptyList<String>(), server.requests)
    }
}
