/*
 * Shows one web page in an AgentWeb-managed WebView, and routes the links tapped inside it.
 * initialization reads the "url" extra into mUrl, builds AgentWeb with the two middleware objects,
 * tags the WebView and then adds the title bar and a loading spinner. The title bar and spinner
 * are found later by their tags in binding.container rather than held in fields.
 * middlewareWebClient decides per link whether to load it in place, open another NewWindow, close
 * this one, or hand the URL to an external app. Windows coordinate through EventBus OnRefresh
 * events: some windows post one, and each live window reacts in onRefreshChangeEvent based on its
 * own mUrl.
 */
package com.dramevik.chuanyidaban.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.MiddlewareWebClientBase
import com.dramevik.chuanyidaban.R
import com.dramevik.chuanyidaban.basic.BaseActivity
import com.dramevik.chuanyidaban.databinding.FragmentWebBinding
import com.dramevik.chuanyidaban.ext.Constants
import com.dramevik.chuanyidaban.ext.NetWorkUtil
import com.dramevik.chuanyidaban.ext.OnRefresh
import com.dramevik.chuanyidaban.ext.putExtras
import com.dramevik.chuanyidaban.web.AndroidInterface
import com.dramevik.chuanyidaban.web.CommonWebChromeClient
import com.dramevik.chuanyidaban.web.CommonWebViewClient
import com.dramevik.chuanyidaban.web.UIController
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewWindow : BaseActivity<FragmentWebBinding>(FragmentWebBinding::inflate) {

    /**
     * The URL this window was opened with, set once in initialization. Routing, title and styling
     * checks compare against this value, not the WebView's current URL.
     */
    private var mUrl = ""

    /**
     * Stays null until initialization builds it, so the lifecycle calls through it use safe calls.
     */
    private var mAgentWeb: AgentWeb? = null
    /**
     * Tags for views created at runtime, which are looked up with findViewWithTag on
     * binding.container.
     */
    private val IMAGE_BACK_TAG = "IMAGE_BACK_TAG"
    private val PROGRESS_TAG = "PROGRESS_TAG"
    private var isLoader = false
    private val WEBVIEW_TAG = "WEBVIEW_TAG"
    private val TITLE_TAG = "TITLE_TAG"

    /**
     * Removes the title bar if present and resets the WebView's top margin to 0 so it fills the
     * space the bar used. The cast needs the tagged WebView to exist and to carry
     * FrameLayout.LayoutParams.
     */
    private fun hideTitleBar() {
        var title = binding.container.findViewWithTag<LinearLayout>(TITLE_TAG)
        if (title != null)
            binding.container.removeView(title)
        val webViewParams =
            binding.container.findViewWithTag<WebView>(WEBVIEW_TAG)?.layoutParams as FrameLayout.LayoutParams
        webViewParams.topMargin = dp2px(0)
        binding.container.findViewWithTag<WebView>(WEBVIEW_TAG)?.layoutParams = webViewParams
    }

    /**
     * Builds the bar only if none exists yet; a second call does nothing and leaves the existing
     * text alone, so later title changes go through setTitleByType. It also pushes the WebView
     * down by the bar's height so the bar does not cover page content.
     */
    private fun addTitleBar(title: String = "搜索") {
        var titleTag = binding.container.findViewWithTag<View>(TITLE_TAG)


        if (titleTag == null) {

            var titleBar = LinearLayout(this).apply {
                setBackgroundColor(Color.parseColor("#FD343A"))
                orientation = LinearLayout.HORIZONTAL
                // The 50dp height matches the WebView top margin set below; the two must change
                // together.
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    dp2px(50)
                )
                tag = TITLE_TAG
            }

            var titleText = TextView(this).apply {
                setTextColor(Color.WHITE)
                textSize = 18f;
                text = title
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dp2px(50)
                    )
                gravity = Gravity.CENTER
                setPadding(0, 0, dp2px(40), 0)
                // looked up by setTitleByType
                tag = "2022"


            }

            var image = ImageView(this).apply {
                setImageResource(R.drawable.ic_baseline_arrow_back_white)
                setPadding(dp2px(15), dp2px(15), dp2px(15), dp2px(15))
                // Steps back through the WebView history first and closes the window only when
                // there is nothing left to go back to, the same as the showBack button.
                setOnClickListener {

                    if (getWebView()?.canGoBack()!!)
                        getWebView()?.goBack()
                    else
                        finish()
                }
            }
            // The arrow is added first, so it sits at the left of the horizontal bar, before the
            // text.
            titleBar.addView(image)
            titleBar.addView(titleText)
            // Added after the WebView, so in the FrameLayout it is drawn on top of it.
            binding.container.addView(titleBar)
            // Relies on the WebView already carrying WEBVIEW_TAG, which initialization sets before
            // calling this method.
            val webViewParams =
                binding.container.findViewWithTag<WebView>(WEBVIEW_TAG)?.layoutParams as FrameLayout.LayoutParams
            webViewParams.topMargin = dp2px(50)
            binding.container.findViewWithTag<WebView>(WEBVIEW_TAG)?.layoutParams = webViewParams

        }
    }


    /**
     * A type of 1 sets the search title and any other value sets the detail title. If the text
     * view is absent, for example after hideTitleBar, nothing changes.
     */
    fun setTitleByType(type: Int) {
        var title = binding.container.findViewWithTag<TextView>("2022")

        if (type == 1) {
            title?.let {
                it.text = "搜索"
            }
        } else {
            title?.let {
                it.text = "商品详情"
            }
        }
    }

    /**
     * Matches the footprint URL exactly and the other URLs by prefix. For example, mUrl equal to
     * search_url followed by a query string returns true.
     */
    fun isRedTitlebar(): Boolean {
        if (mUrl == Constants.footprint_url)
            return true
        for (s in arrayListOf(
            Constants.sub_url,
            Constants.cysub_url,
            Constants.share_url,
            Constants.couponhelp_url,
            Constants.search_url,
            Constants.search_id_url_1,
            Constants.search_id_url_2
        )) {
            if (mUrl.startsWith(s))
                return true
        }
        return false
    }

    override fun initialization() {

        // A missing "url" extra throws here, so every caller must supply it.
        mUrl = intent.getStringExtra("url")!!

        ImmersionBar.with(this).statusBarColor(R.color.colorAccent)
            .statusBarDarkFont(false).init()

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        // For these two pages, the negative margin pushes the WebView's bottom edge 50dp past the
        // container, so the lowest 50dp of the page falls outside the visible area.
        if (mUrl == Constants.my_url || mUrl == Constants.collect_url) {
            layoutParams.bottomMargin = -dp2px(50)
        }

        // Middleware objects receive client callbacks alongside CommonWebViewClient and
        // CommonWebChromeClient. Main-frame errors show layout_error_page, whose R.id.refresh view
        // reloads, and go(mUrl) starts the first load.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                binding.container,
                layoutParams
            )
            .useDefaultIndicator(0, 0)
            .setWebViewClient(CommonWebViewClient(this, mUrl))
            .setWebChromeClient(CommonWebChromeClient())
            .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
            .setAgentWebUIController(UIController(this))
            .setMainFrameErrorView(R.layout.layout_error_page, R.id.refresh)
            .useMiddlewareWebChrome(middlewareWebChrome)
            .useMiddlewareWebClient(middlewareWebClient)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(mUrl)

        // Must run before addTitleBar, which finds the WebView by this tag to set its top margin.
        getWebView()?.setTag(WEBVIEW_TAG)
        getWebView()?.settings?.useWideViewPort = true   //将图片调整到适合webview的大小
        getWebView()?.settings?.loadWithOverviewMode = true  // 缩放至屏幕的大小
        getWebView()?.settings?.domStorageEnabled = true
        getWebView()?.settings?.databaseEnabled = true

        // Exposes an AndroidInterface object to page JavaScript under the name "imagelistener".
        mAgentWeb?.let {
            it.jsInterfaceHolder?.addJavaObject(
                "imagelistener",
                AndroidInterface(this,mUrl)
            )

        }

        // Search-family URLs always get the search title; any other page uses the "title" extra,
        // falling back to the detail title.
        if (arrayListOf(
                Constants.search_url,
                Constants.search_skip_1,
                Constants.search_skip_2,
                Constants.search_id_url_1,
                Constants.search_id_url_2
            ).any { mUrl.startsWith(it) })
            addTitleBar("搜索")
        else {
            addTitleBar(intent.getStringExtra("title") ?: "商品详情")
        }
        // The spinner appears only when the device is connected, and middlewareWebChrome hides it
        // once loading passes halfway.
        showProgressbar()
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Returns null until AgentWeb has been created.
     */
    private fun getWebView() = mAgentWeb?.webCreator?.webView

    /**
     * The WebView is paused in every case; windows opened with the "private" extra skip the
     * analytics call.
     */
    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
        if (intent.getBooleanExtra("private", false))
            return
        MobclickAgent.onPause(this)
    }

    /**
     * The "private" check returns before the URL test, so a private window is never closed here. A
     * non-private window whose WebView has no URL finishes.
     */
    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
        isLoader = true
        if (intent.getBooleanExtra("private", false))
            return
        MobclickAgent.onResume(this);
        if (getWebView()?.url == null)
            finish()

    }

    /**
     * Posting happens before unregistering, so with main-thread delivery this window's own
     * onRefreshChangeEvent also runs; its isFinishing check prevents a second finish.
     */
    override fun onDestroy() {

        if (mUrl == Constants.setuser_url)
            EventBus.getDefault().post(OnRefresh())

        EventBus.getDefault().unregister(this)
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }


    /**
     * Rounds to the nearest pixel. For example, at density 2.75, 50dp gives 50 × 2.75 + 0.5 =
     * 138.0, which becomes 138px.
     */
    private fun dp2px(dp: Int) =
        (dp * resources.displayMetrics.density + 0.5f).toInt()


    /**
     * Created lazily, the first time the AgentWeb builder in initialization reads it.
     */
    private val middlewareWebClient by lazy {
        object : MiddlewareWebClientBase() {

            /**
             * On the search page, watches resource requests to a specific logging host that carry
             * "detail" and a "url=" parameter followed by "&title=". It switches the title
             * according to whether that parameter contains "tblist".
             */
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                url ?: return
                if (mUrl == Constants.search_url) {
                    if (url.startsWith("http://logcoll.ffquan.cn") && url.contains("detail") && url.contains(
                            "url="
                        ) && url.indexOf("&title=", url.indexOf("url=")) >= 0
                    ) {
                        // The +4 skips the "url=" text itself. For example,
                        // "...url=a_tblist&title=x" yields "a_tblist", which selects type 1.
                        var content = url.substring(
                            url.indexOf("url=") + 4,
                            url.indexOf("&title=", url.indexOf("url="))

                        )
                        if (content.contains("tblist"))
                            setTitleByType(1)
                        else
                            setTitleByType(2)

                    }
                }
            }

            /**
             * Three outcomes: let the WebView load the URL, open it somewhere else and return
             * true, or close or refresh windows and return true.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()

                // URLs without either of these two prefixes take the in-app branch; URLs with them
                // go to the external-app branch below.
                if (!url.startsWith("https://uland.taobao.com") && !url.startsWith("tbopen://")) {
                    // Links off the app's host get AgentWeb's default handling.
                    if (!url.contains(Constants.host))
                        return super.shouldOverrideUrlLoading(view, request)

                    // Home and account entry links close this window unless it is a detail page.
                    // Every window then gets OnRefresh, and returning true stops the WebView from
                    // loading the link.
                    if (url.startsWith(Constants.my_url) || url.startsWith(Constants.user_skip_url) || url.startsWith(
                            Constants.home_url
                        )
                        || url.startsWith(Constants.index_wap_url) || url == Constants.index_url
                    ) {
                        if (!Constants.isDetailPage(mUrl))
                            finish()
                        EventBus.getDefault().post(OnRefresh())
                        return true
                    }



                    // Login, registration, password and search pages load in this same WebView.
                    var loadsInPlace = arrayListOf(
                        Constants.login_url,
                        Constants.login_register_url,
                        Constants.login_return_url,
                        Constants.register_url,
                        Constants.retrieve_url,
                        Constants.search_url
                    )
                        .any { url.startsWith(it) }

                    // When this window was opened on a search-skip or search-id page, every
                    // in-host link loads in place.
                    if (!loadsInPlace&&arrayListOf(
                            Constants.search_skip_1,
                            Constants.search_skip_2,
                            Constants.search_id_url_1,
                            Constants.search_id_url_2
                        ).any { mUrl.startsWith(it) })
                        loadsInPlace = true

                    // Any other in-host link opens a new NewWindow, and this WebView stays on its
                    // current page.
                    if (!loadsInPlace) {
                        startActivity(
                            Intent(this@NewWindow, NewWindow::class.java).putExtras("url" to url)
                        )
                        overridePendingTransition(
                            R.anim.abc_tooltip_enter,
                            R.anim.abc_tooltip_exit
                        )
                        return true
                    }

                } else {

                    // Turns the first "tbopen" into "https" and targets the package and activity
                    // named in the intent. If that activity is not installed, startActivity
                    // throws, which leads to the toast and the store fallback.
                    try {
                        val intent = Intent()
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url.replaceFirst("tbopen".toRegex(), "https"))
                        intent.setClassName(
                            "com.taobao.taobao",
                            "com.taobao.browser.BrowserActivity"
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(this@NewWindow, "打开失败,请先安装淘宝APP!", Toast.LENGTH_SHORT)
                            .show()
                        // Tries an app-store "market:" link first; if no app handles it, opens a
                        // web download page instead.
                        try {
                            val uri: Uri = Uri.parse("market://details?id=com.taobao.taobao")
                            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            startActivity(intent)
                        } catch (e1: Exception) {
                            val uri: Uri =
                                Uri.parse("https://market.m.taobao.com/app/fdilab/download-page/main/index.html")
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }
                    }
                    // Returns true on every path of this branch, so the WebView never loads these
                    // URLs itself.
                    return true
                }
                // Reached for in-place loads, which pass to AgentWeb's default handling.
                return super.shouldOverrideUrlLoading(view, request)
            }

            /**
             * Drops errors for subresources and errors with code -1, so AgentWeb's error page
             * appears only for other main-frame failures.
             */
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                if (request.isForMainFrame
                    && error.errorCode != -1
                )
                    super.onReceivedError(view, request, error)
            }
        }
    }
    private val middlewareWebChrome by lazy {
        object : MiddlewareWebChromeBase() {


            /**
             * Hides the spinner once progress passes 50: a value of 51 hides it, 50 does not. If
             * showProgressbar added no spinner, the lookup finds nothing and the call does
             * nothing.
             */
            override fun onProgressChanged(view: WebView?, newProgress: Int) {

                if (newProgress > 50)
                    binding.container.findViewWithTag<ProgressBar>(PROGRESS_TAG)?.visibility =
                        View.GONE
                super.onProgressChanged(view, newProgress)
            }

        }
    }

    /**
     * Runs on the main thread. The setuser window closes itself, and detail windows reload their
     * page; the two checks are independent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshChangeEvent(event: OnRefresh) {
        if (mUrl == Constants.setuser_url) {
            if (!this.isFinishing && !this.isDestroyed)
                finish()
        }
        if (Constants.isDetailPage(mUrl))
            mAgentWeb?.urlLoader?.reload()
    }

    /**
     * Goes back through WebView history before leaving, and the exit animation is suppressed.
     */
    override fun onBackPressed() {
        getWebView()?.let {
            if (it.canGoBack())
                it.goBack()
            else {
                super.onBackPressed()
                overridePendingTransition(0, 0)
            }

        }

    }

    /**
     * A centred 30dp spinner added on top of the WebView, only when the device is connected.
     */
    private fun showProgressbar() {
        if (NetWorkUtil.isConnected(this)) {
            binding.container.addView(
                ProgressBar(this).apply {
                    tag = PROGRESS_TAG
                    layoutParams = FrameLayout.LayoutParams(dp2px(30), dp2px(30)).apply {
                        gravity = Gravity.CENTER
                    }
                }
            )
        }


    }

    /**
     * If the button already exists it is only made visible again, and the new resId and padding
     * are ignored. Detail pages replace resId with a fixed arrow drawable. The padding argument is
     * in dp: with padding 10 on a feedback page, the padding is left 18, top 14, right 10 and
     * bottom 10dp.
     */
    fun showBack(resId: Int = 0, padding: Int = 0) {

        binding.container.findViewWithTag<ImageView>(IMAGE_BACK_TAG)?.let {
            it.visibility = View.VISIBLE
        } ?: let {
            binding.container.addView(
                ImageView(this).apply {
                    tag = IMAGE_BACK_TAG
                    layoutParams =
                        FrameLayout.LayoutParams(dp2px(50), dp2px(50))
                    setImageResource(resId)

                    if (Constants.isDetailPage(mUrl))
                        setImageResource(R.drawable.ic_baseline_arrow_back_pre)
                    if (mUrl.startsWith(Constants.feedback_url) || mUrl.startsWith(Constants.helpcenter_url) || mUrl.startsWith(
                            Constants.login_url
                        )
                        || mUrl.startsWith(
                            Constants.register_url
                        )
                    ) {
                        setPadding(
                            dp2px(padding + 8),
                            dp2px(padding + 4),
                            dp2px(padding),
                            dp2px(padding)
                        )
                    } else {
                        setPadding(
                            dp2px(padding),
                            dp2px(padding),
                            dp2px(padding),
                            dp2px(padding + 4)
                        )
                    }
                    setOnClickListener {
                        if (getWebView()?.canGoBack()!!)
                            getWebView()?.goBack()
                        else
                            finish()
                    }
                }
            )
        }

    }

    /**
     * Uses GONE instead of removing the view, so a later showBack only shows the existing button
     * again.
     */
    fun hideBack() {
        binding.container.findViewWithTag<ImageView>(IMAGE_BACK_TAG)?.let {
            it.visibility = View.GONE
        }
    }


}
