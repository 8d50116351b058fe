/*
 * Hosts one web page inside a fragment through AgentWeb, with layout, link handling and loading
 * behaviour chosen by comparing the page address against the constants my_url, collect_url,
 * dress_url and npoint9. initialization builds the web view, applies margins and settings, adds a
 * centred spinner, and loads the two account-style pages at once. Every other address waits for
 * initLazyLoad. The middleware clients send tapped links and some resource requests into NewWindow
 * activities, hide the spinner once loading passes halfway, and reload the account pages when an
 * OnRefresh event arrives over EventBus.
 */
package com.dramevik.chuanyidaban.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.MiddlewareWebClientBase
import com.just.agentweb.WebViewClient
import com.dramevik.chuanyidaban.R
import com.dramevik.chuanyidaban.basic.BaseFragment
import com.dramevik.chuanyidaban.databinding.FragmentWebBinding
import com.dramevik.chuanyidaban.ext.Constants.collect_url
import com.dramevik.chuanyidaban.ext.Constants.dress_url
import com.dramevik.chuanyidaban.ext.Constants.login_return_url
import com.dramevik.chuanyidaban.ext.Constants.my_url
import com.dramevik.chuanyidaban.ext.Constants.npoint9
import com.dramevik.chuanyidaban.ext.NetWorkUtil
import com.dramevik.chuanyidaban.ext.OnRefresh
import com.dramevik.chuanyidaban.ext.putExtras
import com.dramevik.chuanyidaban.ui.activity.MainActivity
import com.dramevik.chuanyidaban.ui.activity.NewWindow
import com.dramevik.chuanyidaban.web.CommonWebChromeClient
import com.dramevik.chuanyidaban.web.UIController

import java.net.URLDecoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebSiteFragment : BaseFragment<FragmentWebBinding>(FragmentWebBinding::inflate) {
    /**
     * Kept separately from mAgentWeb because loading goes through preAgentWeb.go, both in
     * initialization and in initLazyLoad.
     */
    private var preAgentWeb: AgentWeb.PreAgentWeb? = null
    private var mAgentWeb: AgentWeb? = null
    /**
     * Connects the spinner that showProgressbar adds to the lookup in onProgressChanged that hides
     * it.
     */
    private val PROGRESS_TAG = "PROGRESS_TAG"
    /**
     * Stays empty until initialization reads the "url" argument, so every address comparison
     * before that step fails.
     */
    private var mUrl = ""

    companion object {
        @JvmStatic
        fun newInstance(url: String) =
            WebSiteFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
    }

    fun getUrl() = mUrl
    /**
     * Returns null before initialization has created the AgentWeb instance.
     */
    fun getWebView() = mAgentWeb?.webCreator?.webView

    override fun initialization() {
        mUrl = arguments?.getString("url")!!
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // For these two pages the negative bottom margin extends the web view 50dp past the bottom
        // of the container. With density 2.0, dp2px gives 100, so the bottom margin is -100
        // pixels.
        if (mUrl == my_url || mUrl == collect_url) {
            params.bottomMargin = -dp2px(requireContext(), 50)
        }
        if (mUrl.contains(dress_url)) {
            params.topMargin = dp2px(requireContext(), 30)
        }
        // Checked after dress_url, so an address containing both strings ends up with the 20dp top
        // margin.
        if (mUrl.contains(npoint9)) {
            params.topMargin = dp2px(requireContext(), 20)
        }
        // 设置进度条颜色与高度，高度为2，单位为dp。
        val progressColor = if (mUrl == my_url || mUrl == collect_url) {
            "#00000000"
        } else {
            "#FFFF6A6A"
        }


        preAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(binding.container, params)
            .useDefaultIndicator(Color.parseColor(progressColor), 2)
            .setWebViewClient(object : WebViewClient() {

                // Each script is posted as its own loadUrl call. If one selector finds no element
                // and the script fails, the other elements are still hidden.
                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    view.post {
                        view.loadUrl("javascript:document.querySelector('.icon_nav_tab').setAttribute('style','display:none')")
                    }
                    view.post {
                        view.loadUrl("javascript:document.querySelector('.main-title').setAttribute('style','display:none')")
                    }
                    view.post {
                        view.loadUrl("javascript:document.querySelector('.iconfont').setAttribute('style','display:none')")
                    }
                    view.post {
                        view.loadUrl("javascript:document.querySelector('.ui_bot_tab').setAttribute('style','display:none')")
                    }
                }


            })
            .setWebChromeClient(CommonWebChromeClient())
            .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
            .setAgentWebUIController(UIController(activity))
            .setMainFrameErrorView(R.layout.layout_error_page, R.id.refresh)
            .useMiddlewareWebChrome(middlewareWebChrome)
            .useMiddlewareWebClient(middlewareWebClient).setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
            .interceptUnkownUrl() //拦截找不到相关页面的Scheme
            .createAgentWeb()
            .ready()
        // The settings below need the WebView that this call exposes, so they have to come after
        // it.
        mAgentWeb = preAgentWeb?.get()
        getWebView()?.settings?.useWideViewPort = true
        getWebView()?.settings?.loadWithOverviewMode = true
        getWebView()?.settings?.domStorageEnabled = true
        getWebView()?.settings?.databaseEnabled = true
        showProgressbar()
        // These two pages load as soon as the view is built, and initLazyLoad skips them so they
        // are not loaded twice.
        if (mUrl == collect_url || mUrl == my_url) {
            preAgentWeb?.go(mUrl)
        }

    }

    override fun initLazyLoad() {
        if (mUrl != collect_url && mUrl != my_url)
            preAgentWeb?.go(mUrl)
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 30dp at density
     * 2.75 gives 82.5 + 0.5 = 83 pixels.
     */
    private fun dp2px(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * The getter creates a new client object on every access. It is read once while the AgentWeb
     * builder runs.
     */
    private val middlewareWebClient: MiddlewareWebClientBase
        get() = object : MiddlewareWebClientBase() {
            override fun onLoadResource(view: WebView?, url: String?) {

                // Takes the text between "url=" and the next "&title=" as an encoded address. For
                // example, "...?url=a%2Fb&title=x" gives "a%2Fb", which decodes to "a/b" and opens
                // in NewWindow. The web view then goes back so the page stays where it was.
                if (mUrl == dress_url) {
                    if (url?.contains("url=") == true && url.indexOf("&title=", url.indexOf("url=")) >= 0) {
                        val appUrl = url.substring(
                            url.indexOf("url=") + 4, url.indexOf("&title=", url.indexOf("url="))
                        )
                        // The tblist and dylist checks run on the still-encoded text. Those
                        // addresses load normally in place.
                        if (!appUrl.contains("tblist") && !appUrl.contains("dylist")) {
                            val decodedUrl: String = URLDecoder.decode(appUrl, "UTF-8")
                            activity?.let {
                                it.startActivity(Intent(it, NewWindow::class.java).putExtras("url" to decodedUrl))
                                it.overridePendingTransition(
                                    R.anim.abc_tooltip_enter,
                                    R.anim.abc_tooltip_exit
                                )
                            }
                            view?.goBack()
                        } else {
                            super.onLoadResource(view, url)
                        }
                    }
                } else if (mUrl == npoint9) {
                    if (url?.contains("url=") == true && url.indexOf("&title=", url.indexOf("url=")) >= 0) {
                        val appUrl = url.substring(
                            url.indexOf("url=") + 4, url.indexOf("&title=", url.indexOf("url="))
                        )
                        if (appUrl.contains("detail")) {
                            val decodedUrl: String = URLDecoder.decode(appUrl, "UTF-8")
                            activity?.let {
                                it.startActivity(Intent(it, NewWindow::class.java).putExtras("url" to decodedUrl))
                                it.overridePendingTransition(
                                    R.anim.abc_tooltip_enter,
                                    R.anim.abc_tooltip_exit
                                )
                            }
                            view?.goBack()
                        } else {
                            super.onLoadResource(view, url)
                        }
                    }
                } else {
                    super.onLoadResource(view, url)
                }
            }

            // Every branch returns true, so the embedded view never follows a link by itself. A
            // link either opens a NewWindow activity or, on the my_url page, is dropped.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // 我的页中，登录回调地址和收藏页地址不打开新窗口
                val urlString: String = request.url.toString()
                if (mUrl == my_url) {
                    // On the my_url page, the login return address and any address containing
                    // collect_url are swallowed without opening a window.
                    if (urlString.startsWith(login_return_url) || urlString.contains(collect_url)) {
                        return true
                    } else {
                        activity?.let {
                            it.startActivity(Intent(it, NewWindow::class.java).putExtras("url" to urlString))
                            it.overridePendingTransition(
                                R.anim.abc_tooltip_enter,
                                R.anim.abc_tooltip_exit
                            )
                        }
                        return true
                    }
                }
                // Pages other than my_url send every link to a new NewWindow activity with the
                // tooltip transition.
                activity?.let {
                    it.startActivity(Intent(it, NewWindow::class.java).putExtras("url" to urlString))
                    it.overridePendingTransition(
                        R.anim.abc_tooltip_enter,
                        R.anim.abc_tooltip_exit
                    )
                }
                return true
            }


            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // 只处理主框架且错误码不为 -1 的错误
                if (request.isForMainFrame && error.errorCode != -1) {
                    // Passing the error to super lets AgentWeb show the layout_error_page view
                    // with its refresh button. Errors that fail the check above are discarded.
                    super.onReceivedError(view, request, error)
                }
            }
        }

    private val middlewareWebChrome: MiddlewareWebChromeBase
        get() = object : MiddlewareWebChromeBase() {
            // Once progress exceeds 50, the spinner added by showProgressbar is removed from view.
            // If no spinner was added because there was no connection, findViewWithTag returns
            // null and nothing happens.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress > 50) {
                    val progressBar =
                        binding.container.findViewWithTag<ProgressBar>(PROGRESS_TAG)
                    if (progressBar != null) {
                        progressBar.visibility = View.GONE
                    }
                }
                // The dress_url page calls showContent on the hosting MainActivity once loading
                // reaches 99 or more. This can happen more than once if progress keeps reporting.
                if (mUrl == dress_url) {
                    if (activity is MainActivity) {
                        if (newProgress >= 99) {
                            (activity as MainActivity).showContent()
                        }
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        }


    /**
     * The web view is resumed before the fragment's own resume, and paused before the fragment's
     * own pause below.
     */
    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    /**
     * The web view is destroyed here, with the view rather than with the fragment, because the
     * WebView belongs to binding.container.
     */
    override fun onDestroyView() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Runs on the main thread while registered. Only the my_url and collect_url pages reload
     * themselves, and every other page ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshChangeEvent(event: OnRefresh) {
        if (mUrl == my_url) {
            mAgentWeb?.urlLoader?.loadUrl(my_url)
        }
        if (mUrl == collect_url) {
            mAgentWeb?.urlLoader?.loadUrl(collect_url)
        }
    }

    /**
     * 显示圆形进度条
     */
    private fun showProgressbar() {
        // The spinner is added only when NetWorkUtil reports a connection, and it is 30dp square
        // in the centre of the container.
        if (NetWorkUtil.isConnected(requireContext())) {
            val progressBar = ProgressBar(context)
            progressBar.tag = PROGRESS_TAG
            val params = FrameLayout.LayoutParams(
                dp2px(requireContext(), 30),
                dp2px(requireContext(), 30)
            )
            params.gravity = Gravity.CENTER
            progressBar.layoutParams = params
            binding.container.addView(progressBar)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration here is paired with unregistering in onDestroy, so events can arrive for
        // the fragment's whole lifetime, including while its view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
